/*
 * Shows one page of PlaylistManager history at 7 rows per page, and refresh fetches the current
 * page with getHistoryPage and redraws. nextPage and previousPage keep the page between 1 and
 * getHistoryPageCount. setPage and resetPage only set the number and leave reloading to the
 * caller. Row buttons carry the row's Mtv as a tag, and their listeners write selectedPosition and
 * activeAction so the next draw activates one button.
 */
package com.daltenix.client.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.utils.CacheFiles;

import java.util.List;

public final class OrderedMtvAdapter extends BaseAdapter {
	private List mtvList;
	/**
	 * -1 in activeAction or selectedPosition marks no button; selectedPosition is compared with an
	 * absolute history index.
	 */
	int activeAction = -1;
	int selectedPosition = -1;
	int page = 1;
	private int pageSize = 7;
	Activity activity;
	PlaylistManager dataManager;

	public OrderedMtvAdapter(Activity paramActivity, int paramInt1) {
		this.activity = paramActivity;
		this.pageSize = 7;
		this.dataManager = PlaylistManager.getInstance();
		// Loading here means mtvList is set before the first getCount, which has no null check.
		refresh();
	}

	public final void refresh() {
		this.mtvList = this.dataManager.getHistoryPage(this.page,
				this.pageSize);
		notifyDataSetChanged();
	}

	public final int getCount() {
		return this.mtvList.size();
	}

	public final Object getItem(int paramInt) {
		return this.mtvList.get(paramInt);
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(final int position, View paramView,
			ViewGroup paramViewGroup) {
		OrderedMtvViewHolder localOrderedMtvViewHolder;
		Mtv mtv = (Mtv) this.mtvList.get(position);
		if (paramView == null) {
			paramView = View.inflate(this.activity,
					R.layout.ordered_already_mtv_item, null);
			localOrderedMtvViewHolder = new OrderedMtvViewHolder();
			paramView.findViewById(R.id.ll_ordered_already_mtv_item);
			localOrderedMtvViewHolder.indexView = ((TextView) paramView
					.findViewById(R.id.tvOrderedMtvSerialIndex));
			localOrderedMtvViewHolder.nameView = ((TextView) paramView
					.findViewById(R.id.tvOrderedMtvName));
			localOrderedMtvViewHolder.artistView = ((TextView) paramView
					.findViewById(R.id.tvOrderedMtvArtist));
			localOrderedMtvViewHolder.topButton = paramView
					.findViewById(R.id.btMtvTop);
			localOrderedMtvViewHolder.singButton = paramView
					.findViewById(R.id.btMtvSing);
			localOrderedMtvViewHolder.deleteButton = paramView
					.findViewById(R.id.btMtvDelete);
			localOrderedMtvViewHolder.localIcon = paramView
					.findViewById(R.id.btOrderedMtvLocal);
			paramView.setTag(localOrderedMtvViewHolder);
		} else {
			localOrderedMtvViewHolder = (OrderedMtvViewHolder) paramView
					.getTag();
		}
		// Row numbers restart at 1 on each page; they are not history indexes.
		localOrderedMtvViewHolder.indexView.setText(String.valueOf(position + 1));
		localOrderedMtvViewHolder.nameView.setText(mtv.name);
		localOrderedMtvViewHolder.artistView.setText(mtv.artist);
		localOrderedMtvViewHolder.artistView.setVisibility(View.VISIBLE);
		localOrderedMtvViewHolder.topButton.setTag(mtv);

		// The selector is restored on every bind because the first-row branch below swaps in plain
		// drawables, which a recycled row would otherwise keep.
		localOrderedMtvViewHolder.topButton
				.setBackgroundResource(R.drawable.resing_mtv_selector);
		localOrderedMtvViewHolder.singButton.setTag(mtv);
		localOrderedMtvViewHolder.deleteButton.setTag(mtv);

		if (CacheFiles.hasCache(mtv.rid + ".data"))
			localOrderedMtvViewHolder.localIcon.setVisibility(View.VISIBLE);
		else
			localOrderedMtvViewHolder.localIcon.setVisibility(View.INVISIBLE);

		// Listeners are created anew on each bind so a recycled row reports its current position.
		localOrderedMtvViewHolder.singButton
				.setOnClickListener(new OrderedSingClickListener(this,
						position));
		localOrderedMtvViewHolder.topButton
				.setOnClickListener(new OrderedAddClickListener(this));
		localOrderedMtvViewHolder.deleteButton
				.setOnClickListener(new OrderedDeleteClickListener(this,
						position));

		// Absolute index is (page-1)*7+position; page 3, position 2 gives 16. activeAction 0 means
		// sing, 1 means top, 2 means delete. A reused row is cleared first, so only the selected
		// row shows its button activated.
		localOrderedMtvViewHolder.topButton.setActivated(false);
		localOrderedMtvViewHolder.deleteButton.setActivated(false);
		localOrderedMtvViewHolder.singButton.setActivated(false);
		if ((this.page - 1) * 7 + position == this.selectedPosition) {
			if (this.activeAction == 1)
				localOrderedMtvViewHolder.topButton.setActivated(true);
			else if (this.activeAction == 2)
				localOrderedMtvViewHolder.deleteButton.setActivated(true);
			else if (this.activeAction == 0)
				localOrderedMtvViewHolder.singButton.setActivated(true);
		}

		// When DeviceAudioSetup.supportsApi18 is set, the first row of each page gets a
		// transparent background and plain button drawables instead of selectors.
		if ((DeviceAudioSetup.supportsApi18) && (position == 0)) {
			paramView
					.findViewById(R.id.ll_ordered_already_mtv_item)
					.setBackgroundResource(
							R.drawable.list_item_bg_selector_transparent);
			localOrderedMtvViewHolder.topButton
					.setBackgroundResource(R.drawable.resing_mtv_normal);
			localOrderedMtvViewHolder.singButton
					.setBackgroundResource(R.drawable.song_mtv_normal);
			localOrderedMtvViewHolder.deleteButton
					.setBackgroundResource(R.drawable.delete_mtv_normal);
		}
		return paramView;
	}

	/**
	 * Nothing happens on the last page or when the history has no pages; otherwise the page
	 * advances and reloads.
	 */
	public final void nextPage() {
		int pageCount = this.dataManager.getHistoryPageCount(this.pageSize);
		if (this.page < pageCount) {
			this.page += 1;
			refresh();
		}
	}

	/**
	 * Page 1 is the floor; below it nothing changes.
	 */
	public final void previousPage() {
		if (this.page > 1) {
			this.page -= 1;
			refresh();
		}
	}

	public final int getPage() {
		return this.page;
	}

	/**
	 * Stores the page with no bounds check and no reload, so call refresh afterwards.
	 */
	public final void setPage(int paramInt) {
		this.page = paramInt;
	}

	/**
	 * Also does not reload.
	 */
	public final void resetPage() {
		this.page = 1;
	}
}
