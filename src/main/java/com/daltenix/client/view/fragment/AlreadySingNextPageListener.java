/*
 * Next-page button for the sung history: advances the adapter, then rewrites the "page / total"
 * prompt using the same page size of 7.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class AlreadySingNextPageListener implements OnClickListener {
	
	private AlreadySingFragment2 mFragment;
	
	AlreadySingNextPageListener(AlreadySingFragment2 mFragment){
		this.mFragment = mFragment;
	}

	@Override
	public void onClick(View v) {
		mFragment.adapter.nextPage();
		mFragment.promptText.setText(mFragment.adapter.getPage() + " / " + mFragment.orderManager.getHistoryPageCount(7));
	}

}
