/*
 * Shows one page of the play queue, seven songs per page, fetched from PlaylistManager by reload.
 * Each row gets top, sing and delete buttons tagged with its song and bound to click listeners
 * that share this adapter's page, selectedPosition, selectedAction, activity and orderManager;
 * those listeners turn the row into a queue index with (page - 1) * 7 + position and ask
 * orderManager to change the queue. getView activates the button chosen by selectedAction on the
 * row that matches selectedPosition. nextPage and prevPage move within the page range and reload,
 * while setPage and resetPage only change the number.
 */
package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.utils.CacheFiles;

import java.util.List;

public final class OrderedPrepareAdapter extends BaseAdapter {
	/**
	 * Last action picked on the selected row: 0 sing, 1 top, 2 delete; -1 means none.
	 */
	int selectedAction = -1;
	Activity activity;
	PlaylistManager orderManager;
	private List items;
	/**
	 * Row position set by the click listeners; -1 until a button is clicked.
	 */
	int selectedPosition = -1;
	/**
	 * 1-based page being shown.
	 */
	int page = 1;
	private int pageSize = 7;

	public OrderedPrepareAdapter(Activity acty, int pageSize) {
		this.activity = acty;
		this.orderManager = PlaylistManager.getInstance();
		// Always seven rows, matching the 7 the click listeners use for queue indexes.
		this.pageSize = 7;
		this.reload();
	}

	public final void reload() {
		// Replaces items with the queue's current page and redraws the list.
		this.items = this.orderManager.getQueuePage(this.page, this.pageSize);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		final Mtv mtv = (Mtv) items.get(position);
		OrderedPrepareHolder prepareHolder;
		if (convertView == null) {
			convertView = View.inflate(this.activity,
					R.layout.ordered_prepare_mtv_item, null);
			prepareHolder = new OrderedPrepareHolder();
			prepareHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_ordered_prepare_mtv_item);
			prepareHolder.indexText = (TextView) convertView
					.findViewById(R.id.tvOrderedMtvSerialIndex);
			prepareHolder.nameText = (TextView) convertView
					.findViewById(R.id.tvOrderedMtvName);
			prepareHolder.artistText = (TextView) convertView
					.findViewById(R.id.tvOrderedMtvArtist);

			prepareHolder.topButton = convertView.findViewById(R.id.btMtvTop);
			prepareHolder.singButton = convertView.findViewById(R.id.btMtvSing);
			prepareHolder.deleteButton = convertView
					.findViewById(R.id.btMtvDelete);
			prepareHolder.localButton = convertView
					.findViewById(R.id.btOrderedMtvLocal);
			convertView.setTag(prepareHolder);
		} else {
			prepareHolder = (OrderedPrepareHolder) convertView.getTag();
		}

		// Numbering restarts on each page: row 0 of page 2 shows 1.
		prepareHolder.indexText.setText(String.valueOf(position + 1));

		prepareHolder.nameText.setText(mtv.name);

		prepareHolder.artistText.setText(mtv.artist);
		prepareHolder.artistText.setVisibility(View.VISIBLE);
		// Each button carries its song so a listener can read it from the clicked view.
		prepareHolder.topButton.setTag(mtv);
		prepareHolder.singButton.setTag(mtv);
		prepareHolder.deleteButton.setTag(mtv);
		String cacheKey = mtv.rid + ".data";

		if (CacheFiles.hasCache(cacheKey)) {
			prepareHolder.localButton.setVisibility(View.VISIBLE);
		} else {
			prepareHolder.localButton.setVisibility(View.INVISIBLE);
		}

		prepareHolder.singButton.setOnClickListener(new OrderedSingClickListener2(
				this, position));
		prepareHolder.topButton.setOnClickListener(new OrderedTopClickListener(
				this, position));
		prepareHolder.deleteButton
				.setOnClickListener(new OrderedDeleteClickListener2(this,
						position));

		// The row's index across all pages is compared with selectedPosition. Page 2, row 0 gives
		// 7. A reused row is cleared first, so only the selected row shows its button activated.
		prepareHolder.topButton.setActivated(false);
		prepareHolder.deleteButton.setActivated(false);
		prepareHolder.singButton.setActivated(false);
		if ((this.page - 1) * this.pageSize + position == this.selectedPosition) {
			switch (this.selectedAction) {
			case 1: {
				prepareHolder.topButton.setActivated(true);
				break;
			}

			case 2: {
				prepareHolder.deleteButton.setActivated(true);
				break;
			}

			case 0: {
				prepareHolder.singButton.setActivated(true);
				break;
			}

			default: {

				break;
			}

			}

		}

		// On supportsApi18 devices row 0 gets the transparent row background and the normal button
		// drawables.
		if (DeviceAudioSetup.supportsApi18) {
			if (position == 0) {
				prepareHolder.itemLayout.setBackgroundResource(R.drawable.list_item_bg_selector_transparent);
				prepareHolder.topButton
						.setBackgroundResource(R.drawable.top_mtv_normal);
				prepareHolder.singButton
						.setBackgroundResource(R.drawable.song_mtv_normal);
				prepareHolder.deleteButton
						.setBackgroundResource(R.drawable.delete_mtv_normal);
			}
		}

		return convertView;
	}

	public final void nextPage() {
		int pageCount = this.orderManager.getQueuePageCount(this.pageSize);
		// page stops at the count orderManager reports, so on the last page nothing changes.
		if (this.page < pageCount) {
			this.page += 1;
			this.reload();
		}
	}

	public final void prevPage() {
		// Page 1 is the floor.
		if (this.page > 1) {
			this.page -= 1;
			this.reload();
		}
	}

	public final int getPage() {
		return page;
	}

	/**
	 * Changes only the number; call reload to show that page.
	 */
	public final void setPage(int page) {
		this.page = page;
	}

	public final void resetPage() {
		this.page = 1;
	}

}
