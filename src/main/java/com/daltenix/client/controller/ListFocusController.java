/*
 * Keeps one column button active across the rows of a ListView so remote-control users can step
 * between the buttons of a row. The constructor hooks up a selection listener, a key listener and
 * a click listener, and all three share this object's selectedRow, selectedPosition,
 * selectedButton and columnIndex. ListSelectionListener stores the new row and calls selectColumn
 * with the current column, ListKeyListener changes the column on LEFT or RIGHT, and
 * ListClickListener clicks the active button. Separately, onFocusChange swaps the row and button
 * backgrounds between highlighted and plain drawables when the list gains or loses focus, picking
 * the view ids by which list it is.
 */
package com.daltenix.client.controller;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.daltenix.client.R;
import com.daltenix.client.context.DeviceAudioSetup;

/**
 * 列表控件，焦点放在列内的按钮上的，每次滑动上下友左移动时，得选个适当的按钮（列），
 * 用户要不停的左右移动焦点位置，用这个帮助用户选择列。
 */
public final class ListFocusController implements View.OnFocusChangeListener {
	private ListView listView;
	/**
	 * The current column, an index into buttonIds; it is kept when the row changes, so moving up
	 * or down lands on the same column.
	 */
	int columnIndex = 0;
	/**
	 * The view in selectedRow at columnIndex, or null when the row has no view with that id;
	 * selectColumn clears its activated state before replacing it.
	 */
	View selectedButton = null;
	/**
	 * The last row view reported by the selection listener; it stays null until the first
	 * selection, which makes selectColumn a no-op and makes onFocusChange style the first visible
	 * child instead.
	 */
	View selectedRow = null;
	/**
	 * The adapter position of selectedRow; the click listener compares it with the clicked
	 * position before forwarding a click.
	 */
	int selectedPosition;

	/**
	 * The constructor always replaces these default ids with its argument; the array length sets
	 * the column indexes the key listener accepts.
	 */
	int[] buttonIds = { R.id.btMtvSing, R.id.btMtvTop, R.id.btMtvDelete };

	/**
	 * The caller passes ids that exist in each row layout, in the order LEFT and RIGHT should step
	 * through them.
	 */
	public ListFocusController(ListView listView, int[] buttonIds) {
		this.listView = listView;
		this.buttonIds = buttonIds;
		// The listener fields are declared further down, but field initializers run before the
		// constructor body, so none of these calls receives null.
		listView.setOnItemSelectedListener(selectedListener);
		listView.setOnKeyListener(keyListener);
		listView.setOnItemClickListener(clickListener);
		// Focus-driven restyling is attached only when DeviceAudioSetup.supportsApi18 is set;
		// otherwise this constructor does not register onFocusChange and the rows keep their
		// backgrounds.
		if (DeviceAudioSetup.supportsApi18) {
			listView.setOnFocusChangeListener(this);
		}
	}

	/**
	 * 选中当前行中指定列的按钮，并更新按钮的激活状态
	 */
	public final void selectColumn(int columnIndex) {
		// Without a selected row there is nothing to search, and columnIndex is left unchanged as
		// well.
		if (selectedRow == null) {
			return;
		}
		if (selectedButton != null) {
			// The previous button, which may be in the previous row, loses its activated state
			// before a new one is chosen.
			selectedButton.setActivated(false);
		}
		this.columnIndex = columnIndex;
		// The index must lie within buttonIds, for example 0 to 2 for three ids; a row lacking
		// that id leaves selectedButton null, so a click on the row then does nothing.
		selectedButton = selectedRow.findViewById(buttonIds[this.columnIndex]);
		if (selectedButton != null) {
			selectedButton.setActivated(true);
		}
	}

	/**
	 * Each helper is given this controller and reads or writes its package-private fields
	 * directly.
	 */
	private AdapterView.OnItemSelectedListener selectedListener = new ListSelectionListener(
			this);
	private View.OnKeyListener keyListener = new ListKeyListener(this);
	private AdapterView.OnItemClickListener clickListener = new ListClickListener(this);
	// Implement OnFocusChangeListener
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {

		// The constructor registers this on its own list, so the id tells which list is being
		// served; any id not listed below leaves the backgrounds as they are.
		switch (v.getId()) {
		case R.id.lvFragmentDetail:// 搜索结果
		case R.id.lvPinyinOrder:
			// Gaining focus applies selector drawables and losing it applies normal or transparent
			// ones; both branches style the same four views.
			if (hasFocus) {
				// Only the selected row is restyled, and its layout must contain all four ids
				// because the lookups are used without null checks.
				if (selectedRow != null) {
					selectedRow.findViewById(R.id.ll_detail_item)
							.setBackgroundResource(
									R.drawable.list_item_bg_selector);
					selectedRow.findViewById(R.id.btMtvSing)
							.setBackgroundResource(R.drawable.song_mtv_selector);
					selectedRow.findViewById(R.id.btMtvAdd)
							.setBackgroundResource(R.drawable.add_mtv_selector);
					selectedRow
							.findViewById(R.id.btMtvAddtoMysong)
							.setBackgroundResource(
									R.drawable.add_mtv_2_my_order_selector);

				} else {
					// With no selection yet, the first visible child stands in for the row; if the
					// list shows no children, nothing changes.
					if (listView.getChildAt(0) != null) {
						listView.getChildAt(0)
								.findViewById(R.id.ll_detail_item)
								.setBackgroundResource(
										R.drawable.list_item_bg_selector);
						listView.getChildAt(0)
								.findViewById(R.id.btMtvSing)
								.setBackgroundResource(
										R.drawable.song_mtv_selector);
						listView.getChildAt(0)
								.findViewById(R.id.btMtvAdd)
								.setBackgroundResource(
										R.drawable.add_mtv_selector);
						listView.getChildAt(0)
								.findViewById(R.id.btMtvAddtoMysong)
								.setBackgroundResource(
										R.drawable.add_mtv_2_my_order_selector);
					}
				}
			} else {
				if (selectedRow != null) {
					selectedRow.findViewById(R.id.ll_detail_item)
							.setBackgroundResource(
									R.drawable.list_item_bg_selector_transparent);
					selectedRow.findViewById(R.id.btMtvSing)
							.setBackgroundResource(R.drawable.song_mtv_normal);
					selectedRow.findViewById(R.id.btMtvAdd)
							.setBackgroundResource(R.drawable.add_mtv_normal);
					selectedRow.findViewById(R.id.btMtvAddtoMysong)
							.setBackgroundResource(
									R.drawable.add_mtv_2_my_order_normal);

				} else {
					if (listView.getChildAt(0) != null) {
						listView.getChildAt(0)
								.findViewById(R.id.ll_detail_item)
								.setBackgroundResource(
										R.drawable.list_item_bg_selector_transparent);
						listView.getChildAt(0)
								.findViewById(R.id.btMtvSing)
								.setBackgroundResource(
										R.drawable.song_mtv_normal);
						listView.getChildAt(0)
								.findViewById(R.id.btMtvAdd)
								.setBackgroundResource(R.drawable.add_mtv_normal);
						listView.getChildAt(0)
								.findViewById(R.id.btMtvAddtoMysong)
								.setBackgroundResource(
										R.drawable.add_mtv_2_my_order_normal);
					}
				}
			}
			break;
		// Same scheme as the search lists, but with the ordered-item container and the delete
		// button in place of the add-to-my-songs button.
		case R.id.lvOrderedMtv:// 已点
			if (hasFocus) {
				if (selectedRow != null) {
					selectedRow.findViewById(R.id.ll_ordered_mtv_item)
							.setBackgroundResource(
									R.drawable.list_item_bg_selector);
					selectedRow.findViewById(R.id.btMtvSing)
							.setBackgroundResource(R.drawable.song_mtv_selector);
					selectedRow.findViewById(R.id.btMtvAdd)
							.setBackgroundResource(R.drawable.add_mtv_selector);
					selectedRow
							.findViewById(R.id.btMtvDelete)
							.setBackgroundResource(
									R.drawable.delete_mtv_selector);
				} else {
					if (listView.getChildAt(0) != null) {
						listView.getChildAt(0)
								.findViewById(R.id.ll_ordered_mtv_item)
								.setBackgroundResource(
										R.drawable.list_item_bg_selector);
						listView.getChildAt(0)
								.findViewById(R.id.btMtvSing)
								.setBackgroundResource(
										R.drawable.song_mtv_selector);
						listView.getChildAt(0)
								.findViewById(R.id.btMtvAdd)
								.setBackgroundResource(
										R.drawable.add_mtv_selector);
						listView.getChildAt(0)
								.findViewById(R.id.btMtvDelete)
								.setBackgroundResource(
										R.drawable.delete_mtv_selector);
					}
				}
			} else {
				if (selectedRow != null) {
					selectedRow.findViewById(R.id.ll_ordered_mtv_item)
							.setBackgroundResource(
									R.drawable.list_item_bg_selector_transparent);
					selectedRow.findViewById(R.id.btMtvSing)
							.setBackgroundResource(R.drawable.song_mtv_normal);
					selectedRow.findViewById(R.id.btMtvAdd)
							.setBackgroundResource(R.drawable.add_mtv_normal);
					selectedRow
							.findViewById(R.id.btMtvDelete)
							.setBackgroundResource(
									R.drawable.delete_mtv_normal);

				} else {
					if (listView.getChildAt(0) != null) {
						listView.getChildAt(0)
								.findViewById(R.id.ll_ordered_mtv_item)
								.setBackgroundResource(
										R.drawable.list_item_bg_selector_transparent);
						listView.getChildAt(0)
								.findViewById(R.id.btMtvSing)
								.setBackgroundResource(
										R.drawable.song_mtv_normal);
						listView.getChildAt(0)
								.findViewById(R.id.btMtvAdd)
								.setBackgroundResource(R.drawable.add_mtv_normal);
						listView.getChildAt(0)
								.findViewById(R.id.btMtvDelete)
								.setBackgroundResource(
										R.drawable.delete_mtv_normal);
					}
				}
			}
			break;
		// This list restyles every visible row rather than just the selected one, and it tolerates
		// rows missing any of the four views.
		case R.id.lvAlreadySingList:// 已唱（播放列表）
			if (hasFocus) {
				// getChildAt indexes visible children, not adapter positions: with 50 items and 8
				// rows on screen, j from 0 to 7 is restyled and j from 8 to 49 returns null and is
				// skipped.
				for (int j = 0; j < listView.getAdapter().getCount(); j++) {
					View child = listView.getChildAt(j);
					if (child == null) {
						continue;
					}
					View itemView = child
							.findViewById(R.id.ll_ordered_already_mtv_item);
					if (itemView != null) {
						itemView
								.setBackgroundResource(R.drawable.list_item_bg_selector);
					}
					View singButton = child.findViewById(R.id.btMtvSing);
					if (singButton != null) {
						singButton.setBackgroundResource(R.drawable.song_mtv_selector);
					}
					View topButton = child.findViewById(R.id.btMtvTop);
					if (topButton != null) {
						// The top button here uses the resing drawables, while the prepare lists
						// use the top drawables.
						topButton.setBackgroundResource(R.drawable.resing_mtv_selector);
					}
					View deleteButton = child
							.findViewById(R.id.btMtvDelete);
					if (deleteButton != null) {
						deleteButton
								.setBackgroundResource(R.drawable.delete_mtv_selector);
					}
				}
			} else {
				for ( int i = 0; i < listView.getAdapter().getCount(); i++) {
					View child = listView.getChildAt(i);
					if (child == null) {
						continue;
					}
					View itemView = child
							.findViewById(R.id.ll_ordered_already_mtv_item);
					if (itemView != null) {
						itemView
								.setBackgroundResource(R.drawable.list_item_bg_selector_transparent);
					}
					View singButton = child
							.findViewById(R.id.btMtvSing);
					if (singButton != null) {
						singButton
								.setBackgroundResource(R.drawable.song_mtv_normal);
					}
					View topButton = child.findViewById(R.id.btMtvTop);
					if (topButton != null) {
						topButton.setBackgroundResource(R.drawable.resing_mtv_normal);
					}
					View deleteButton = child
							.findViewById(R.id.btMtvDelete);
					if (deleteButton != null) {
						deleteButton
								.setBackgroundResource(R.drawable.delete_mtv_normal);
					}
				}
			}
			break;
		// Same as lvAlreadySingList except for the row container id.
		case R.id.platformlvAlreadySingList:
			if (hasFocus) {
				for (int j = 0; j < listView.getAdapter().getCount(); j++) {
					View child = listView.getChildAt(j);
					if (child == null) {
						continue;
					}
					View itemView = child
							.findViewById(R.id.ll_ordered_already_platform_item);
					if (itemView != null) {
						itemView
								.setBackgroundResource(R.drawable.list_item_bg_selector);
					}
					View singButton = child.findViewById(R.id.btMtvSing);
					if (singButton != null) {
						singButton.setBackgroundResource(R.drawable.song_mtv_selector);
					}
					View topButton = child.findViewById(R.id.btMtvTop);
					if (topButton != null) {
						topButton.setBackgroundResource(R.drawable.resing_mtv_selector);
					}
					View deleteButton = child
							.findViewById(R.id.btMtvDelete);
					if (deleteButton != null) {
						deleteButton
								.setBackgroundResource(R.drawable.delete_mtv_selector);
					}
				}
			} else {
				for ( int i = 0; i < listView.getAdapter().getCount(); i++) {
					View child = listView.getChildAt(i);
					if (child == null) {
						continue;
					}
					View itemView = child
							.findViewById(R.id.ll_ordered_already_platform_item);
					if (itemView != null) {
						itemView
								.setBackgroundResource(R.drawable.list_item_bg_selector_transparent);
					}
					View singButton = child
							.findViewById(R.id.btMtvSing);
					if (singButton != null) {
						singButton
								.setBackgroundResource(R.drawable.song_mtv_normal);
					}
					View topButton = child.findViewById(R.id.btMtvTop);
					if (topButton != null) {
						topButton.setBackgroundResource(R.drawable.resing_mtv_normal);
					}
					View deleteButton = child
							.findViewById(R.id.btMtvDelete);
					if (deleteButton != null) {
						deleteButton
								.setBackgroundResource(R.drawable.delete_mtv_normal);
					}
				}
			}
			break;
		// Waiting list: the same loop over visible rows as the played lists, with top_mtv
		// drawables for the top button.
		case R.id.lvPrepareSing://播放列表（待唱）
			if (hasFocus) {
				for (int j = 0; j < listView.getAdapter().getCount(); j++) {
					View child = listView.getChildAt(j);
					if (child == null) {
						continue;
					}
					View itemView = child
							.findViewById(R.id.ll_ordered_prepare_mtv_item);
					if (itemView != null) {
						itemView
								.setBackgroundResource(R.drawable.list_item_bg_selector);
					}
					View singButton = child.findViewById(R.id.btMtvSing);
					if (singButton != null) {
						singButton.setBackgroundResource(R.drawable.song_mtv_selector);
					}
					View topButton = child.findViewById(R.id.btMtvTop);
					if (topButton != null) {
						topButton.setBackgroundResource(R.drawable.top_mtv_selector);
					}
					View deleteButton = child
							.findViewById(R.id.btMtvDelete);
					if (deleteButton != null) {
						deleteButton
								.setBackgroundResource(R.drawable.delete_mtv_selector);
					}
				}
			} else {
				for (int i = 0; i < listView.getAdapter().getCount(); i++) {
					View child = listView.getChildAt(i);
					if (child == null) {
						continue;
					}
					View itemView = child
							.findViewById(R.id.ll_ordered_prepare_mtv_item);
					if (itemView != null) {
						itemView
								.setBackgroundResource(R.drawable.list_item_bg_selector_transparent);
					}
					View singButton = child
							.findViewById(R.id.btMtvSing);
					if (singButton != null) {
						singButton
								.setBackgroundResource(R.drawable.song_mtv_normal);
					}
					View topButton = child.findViewById(R.id.btMtvTop);
					if (topButton != null) {
						topButton.setBackgroundResource(R.drawable.top_mtv_normal);
					}
					View deleteButton = child
							.findViewById(R.id.btMtvDelete);
					if (deleteButton != null) {
						deleteButton
								.setBackgroundResource(R.drawable.delete_mtv_normal);
					}
				}
			}
			break;
		// Differs from lvPrepareSing only in the row container id.
		case R.id.platformlvPrepareSing://播放列表（待唱）
			if (hasFocus) {
				for (int j = 0; j < listView.getAdapter().getCount(); j++) {
					View child = listView.getChildAt(j);
					if (child == null) {
						continue;
					}
					View itemView = child
							.findViewById(R.id.ll_ordered_prepare_platform_item);
					if (itemView != null) {
						itemView
								.setBackgroundResource(R.drawable.list_item_bg_selector);
					}
					View singButton = child.findViewById(R.id.btMtvSing);
					if (singButton != null) {
						singButton.setBackgroundResource(R.drawable.song_mtv_selector);
					}
					View topButton = child.findViewById(R.id.btMtvTop);
					if (topButton != null) {
						topButton.setBackgroundResource(R.drawable.top_mtv_selector);
					}
					View deleteButton = child
							.findViewById(R.id.btMtvDelete);
					if (deleteButton != null) {
						deleteButton
								.setBackgroundResource(R.drawable.delete_mtv_selector);
					}
				}
			} else {
				for (int i = 0; i < listView.getAdapter().getCount(); i++) {
					View child = listView.getChildAt(i);
					if (child == null) {
						continue;
					}
					View itemView = child
							.findViewById(R.id.ll_ordered_prepare_platform_item);
					if (itemView != null) {
						itemView
								.setBackgroundResource(R.drawable.list_item_bg_selector_transparent);
					}
					View singButton = child
							.findViewById(R.id.btMtvSing);
					if (singButton != null) {
						singButton
								.setBackgroundResource(R.drawable.song_mtv_normal);
					}
					View topButton = child.findViewById(R.id.btMtvTop);
					if (topButton != null) {
						topButton.setBackgroundResource(R.drawable.top_mtv_normal);
					}
					View deleteButton = child
							.findViewById(R.id.btMtvDelete);
					if (deleteButton != null) {
						deleteButton
								.setBackgroundResource(R.drawable.delete_mtv_normal);
					}
				}
			}
			break;
		// The playback-screen list uses its own btPlay button ids and restyles only the selected
		// row, or the first visible child when there is no selection.
		case R.id.lvPlayOrderedMtv:
			if (hasFocus) {
				if (selectedRow != null) {
					selectedRow.findViewById(R.id.ll_play_ordered_mtv_item)
							.setBackgroundResource(
									R.drawable.list_item_bg_selector);
					selectedRow
							.findViewById(R.id.btPlayMtvSing)
							.setBackgroundResource(R.drawable.song_mtv_selector);
					selectedRow.findViewById(R.id.btPlayMtvTop)
							.setBackgroundResource(R.drawable.top_mtv_selector);
					selectedRow
							.findViewById(R.id.btPlayMtvDelete)
							.setBackgroundResource(
									R.drawable.delete_mtv_selector);
				} else {
					if (listView.getChildAt(0) != null) {
						listView.getChildAt(0)
								.findViewById(R.id.ll_play_ordered_mtv_item)
								.setBackgroundResource(
										R.drawable.list_item_bg_selector);
						listView.getChildAt(0)
								.findViewById(R.id.btPlayMtvSing)
								.setBackgroundResource(
										R.drawable.song_mtv_selector);
						listView.getChildAt(0)
								.findViewById(R.id.btPlayMtvTop)
								.setBackgroundResource(
										R.drawable.top_mtv_selector);
						listView.getChildAt(0)
								.findViewById(R.id.btPlayMtvDelete)
								.setBackgroundResource(
										R.drawable.delete_mtv_selector);
					}
				}
			} else {
				if (selectedRow != null) {
					selectedRow.findViewById(R.id.ll_play_ordered_mtv_item)
							.setBackgroundResource(
									R.drawable.list_item_bg_selector_transparent);
					selectedRow
							.findViewById(R.id.btPlayMtvSing)
							.setBackgroundResource(R.drawable.song_mtv_normal);
					selectedRow.findViewById(R.id.btPlayMtvTop)
							.setBackgroundResource(R.drawable.top_mtv_normal);
					selectedRow
							.findViewById(R.id.btPlayMtvDelete)
							.setBackgroundResource(
									R.drawable.delete_mtv_normal);

				} else {
					if (listView.getChildAt(0) != null) {
						if (listView.getChildAt(0) != null) {
							listView.getChildAt(0)
									.findViewById(R.id.ll_play_ordered_mtv_item)
									.setBackgroundResource(
											R.drawable.list_item_bg_selector_transparent);
							listView.getChildAt(0)
									.findViewById(R.id.btPlayMtvSing)
									.setBackgroundResource(
											R.drawable.song_mtv_normal);
							listView.getChildAt(0)
									.findViewById(R.id.btPlayMtvTop)
									.setBackgroundResource(
											R.drawable.top_mtv_normal);
							listView.getChildAt(0)
									.findViewById(R.id.btPlayMtvDelete)
									.setBackgroundResource(
											R.drawable.delete_mtv_normal);
						}
					}
				}
			}
			break;
		}
	}

}
