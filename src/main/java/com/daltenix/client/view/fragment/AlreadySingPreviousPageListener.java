/*
 * Previous-page button for the sung history: steps the adapter back one page, then updates the
 * "page / total" prompt, counting pages of 7 rows.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class AlreadySingPreviousPageListener implements OnClickListener {
	
	private AlreadySingFragment2 mFragment;
	
	AlreadySingPreviousPageListener(AlreadySingFragment2 mFragment){
		this.mFragment = mFragment;
	}

	@Override
	public void onClick(View v) {
		mFragment.adapter.previousPage();
		mFragment.promptText.setText(mFragment.adapter.getPage() + " / " + mFragment.orderManager.getHistoryPageCount(7));

	}

}
