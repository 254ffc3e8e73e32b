/*
 * Callback for the platform list screen's requests. onStart and onFinish show and hide its
 * progress bar, and a loaded page becomes the fragment's items and adapter.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.daltenix.client.view.adapter.PlayOrderPlatformAdapter;
import com.umeng.analytics.MobclickAgent;

final class SongListCallback extends PagedDataCallback {

	private PlayOrderListFragment playOrderListFragment;
	
	SongListCallback(PlayOrderListFragment playOrderListFragment) {
		super();
		this.playOrderListFragment = playOrderListFragment;
	}

	@Override
	public void onPageLoaded(PagedData data) {
		MobclickAgent.onEvent(playOrderListFragment.activity, "KS_UMENG_DOWN_SONGLIST", "1");
        playOrderListFragment.items = data.data;
        playOrderListFragment.adapter = new PlayOrderPlatformAdapter(playOrderListFragment.getActivity(),
        		playOrderListFragment.items);
        // Fades rows in through AlphaInAnimationAdapter. The library needs setAbsListView called
        // before the wrapper is set on the list.
        com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(
        		playOrderListFragment.adapter);
        animationAdapter.setAbsListView(playOrderListFragment.listView);
        playOrderListFragment.listView.setAdapter(animationAdapter);
        // Scrolls back to the row clicked before the screen was left; on the first load this is 0.
        playOrderListFragment.listView.setSelection(playOrderListFragment.selectedPosition);
        // The request in onCreateView came before the list was shown and had rows.
        playOrderListFragment.listView.requestFocus();
	}

	@Override
	public void onFailure() {
		super.onFailure();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
	}

	@Override
	public void onStart() {
		playOrderListFragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFinish() {
		playOrderListFragment.progressBar.setVisibility(View.INVISIBLE);
	}
}
