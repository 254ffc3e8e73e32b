/*
 * Previous-page button of the play queue: moves the adapter back with prevPage, then refreshes the
 * "page / total" prompt, counting pages of 7 rows.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class PreparePreviousPageClickListener implements OnClickListener {
	
	private PrepareSingFragment2 mFragment;
	
	PreparePreviousPageClickListener(PrepareSingFragment2 mFragment){
		this.mFragment = mFragment;
	}

	@Override
	public void onClick(View v) {
		mFragment.adapter.prevPage();
		mFragment.promptText.setText(mFragment.adapter.getPage() + " / " + mFragment.orderManager.getQueuePageCount(7));

	}

}
