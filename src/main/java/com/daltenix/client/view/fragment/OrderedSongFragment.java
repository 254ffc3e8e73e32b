/*
 * Favourites page: lists the songs of the shared FavoriteManager through an adapter paged at 7,
 * with a footer that shows the page and the page count. It removes duplicates when MyMtvFragment
 * asks and reloads when that fragment relays a change. It also posts a refresh on the list's UI
 * thread when CacheFiles reports a delete, a clear or a change.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.context.Switches;
import com.daltenix.client.controller.ListFocusController;
import com.daltenix.client.utils.CacheListener;
import com.daltenix.client.utils.CacheFiles;
import com.daltenix.client.utils.ToastUtils;
import com.daltenix.client.view.adapter.OrderedSongAdapter;
import com.umeng.analytics.MobclickAgent;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;

/**
 * Shows favourite songs 7 per page and refreshes itself when CacheFiles reports changes.
 */
public final class OrderedSongFragment extends Fragment implements
		CacheListener {

	private ListView listView;
	private RelativeLayout pagerLayout;
	private TextView pageText;
	private Button prevButton, nextButton;
	/**
	 * Package-visible so ClearConfirmClickListener can reset its page; it stays null until
	 * onCreateView runs.
	 */
	OrderedSongAdapter adapter;
	/**
	 * Bound to the FavoriteManager singleton at construction, so it is usable before any view
	 * exists.
	 */
	FavoriteManager orderedSongs;

	public OrderedSongFragment() {
		orderedSongs = FavoriteManager.getInstance();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.my_song_ordered_layout, group,
				false);
		listView = (ListView) view.findViewById(R.id.lvOrderedMtv);
		pagerLayout = (RelativeLayout) view.findViewById(R.id.rlOrderedPagerButton);
		pageText = (TextView) view.findViewById(R.id.tvOrderedPagePrompt);
		prevButton = (Button) view.findViewById(R.id.btOrderedPreviousPage);
		prevButton.setOnClickListener(new ToggleOrderClickListener(this));
		nextButton = (Button) view.findViewById(R.id.btOrderedNextPage);
		nextButton.setOnClickListener(new LimitCheckClickListener(this));
		// Must exist before setupAdapter and updateFooter, because both read it.
		adapter = new OrderedSongAdapter(getActivity(), 7);
		setupAdapter();

		// Created with the list and the ids of the three per-row buttons; the instance is not
		// stored here.
		new ListFocusController(listView, new int[] { R.id.btMtvSing,
				R.id.btMtvAdd, R.id.btMtvDelete });

		updateFooter();
		CacheFiles.addListener(this);
		return view;
	}

	/**
	 * Counts the songs before and after removeDuplicates. A toast appears only when that call
	 * reports a change and the count fell; for example, 12 songs down to 9 shows 成功去重3首.
	 */
	public final void deleteRepeat() {
		MobclickAgent.onEvent(getActivity(), "KS_UMENG_DELETE_REPEAT", "1");
		int oldCount = FavoriteManager.getSongs()
				.size();
		if (orderedSongs.removeDuplicates()) {
			int removedCount = oldCount
					- FavoriteManager.getSongs().size();
			if (removedCount < 0) {
				removedCount = 0;
			}
			if (removedCount > 0) {
				ToastUtils.showToast("成功去重" + removedCount + "首", false);
			}
		}
	}

	final void setupAdapter() {
		// 开关打开时列表项带渐显动画
		if (Switches.animateLists) {
			AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(
					adapter);
			// The animation wrapper is given the list before it is installed as the list's
			// adapter.
			alphaAdapter.setAbsListView(listView);
			listView.setAdapter(alphaAdapter);
		} else {
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Suppose the list shrank so the current page is past the page count reported for 7 per page,
	 * such as page 4 of 3. The adapter then moves to that last page before reloading, and
	 * afterwards the footer is rewritten.
	 */
	public final void trimAndRefresh() {
		if (adapter != null) {
			int pages = FavoriteManager.getPageCount(7);
			int page = adapter.getPage();
			if (page > pages) {
				adapter.setPage(pages);
			}
			adapter.reload();
		}

		updateFooter();
	}

	private void updateFooter() {
		// The pager hides when the list is empty.
		if (FavoriteManager.getSongs().size() == 0) {
			if (pagerLayout != null) {
				pagerLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			if (pagerLayout != null) {
				pagerLayout.setVisibility(View.VISIBLE);
			}
		}
		if (pageText != null) {
			// The footer text is the current page, a slash, and the page count, for example 2 / 5.
			StringBuilder localStringBuilder = new StringBuilder();
			localStringBuilder.append(adapter.getPage()).append(" / ")
					.append(FavoriteManager.getPageCount(7));
			pageText.setText(localStringBuilder.toString());
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		CacheFiles.removeListener(this);
	}

	/**
	 * Called by TabPageChangeListener each time a page is selected.
	 */
	public final void notifyDataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void onDeleted() {
		onChanged();
	}

	@Override
	public final void onCleared() {
		onChanged();
	}

	@Override
	public final void onChanged() {
		// Posting moves the refresh onto the list's UI thread queue. Before the view exists there
		// is nothing to refresh, so the event is dropped.
		if (listView != null)
			listView.post(new DelayedRefreshRunnable(this));
	}
}
