package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.daltenix.client.view.adapter.PlayOrderPlatformAdapter;
import com.umeng.report.a_2;

/**
 * Receives the list page for PlayOrderListFragment and drives its progress bar.
 */
final class SongListCallback extends PagedDataCallback {

	private PlayOrderListFragment playOrderListFragment;
	
	SongListCallback(PlayOrderListFragment playOrderListFragment) {
		super();
		this.playOrderListFragment = playOrderListFragment;
	}

	@Override
	public void onPageLoaded(PagedData data) {
		a_2.a(playOrderListFragment.activity, "KS_UMENG_DOWN_SONGLIST", "1");
        // Items and adapter share one list, so adapter positions match items.get in onItemClick.
        playOrderListFragment.items = data.data;
        playOrderListFragment.adapter = new PlayOrderPlatformAdapter(playOrderListFragment.getActivity(),
        		playOrderListFragment.items);
        // The ListView gets the wrapper. The wrapper is also handed the ListView before
        // setAdapter.
        com.b.a.b.a.a animationAdapter = new com.b.a.b.a.a(
        		playOrderListFragment.adapter);
        animationAdapter.a(playOrderListFragment.listView);
        playOrderListFragment.listView.setAdapter(animationAdapter);
        // Reselects the last clicked row, which is 0 on the first load.
        playOrderListFragment.listView.setSelection(playOrderListFragment.selectedPosition);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onError(Throwable error, String content) {
		super.onError(error, content);
	}

	@Override
	public void showLoading() {
		playOrderListFragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		playOrderListFragment.progressBar.setVisibility(View.INVISIBLE);
	}
}
