/*
 * Click handler that moves AlreadySingFragment's song adapter back one page. It then rewrites the
 * page prompt, for example 2 / 4, using the history page count for 7 per page.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class PageCountClickListener implements View.OnClickListener {

	private AlreadySingFragment owner;

	PageCountClickListener(AlreadySingFragment alreadySingFragment) {
		this.owner = alreadySingFragment;
	}

	@Override
	public final void onClick(View v) {
		owner.songAdapter.previousPage();
		owner.pagePrompt.setText(owner.songAdapter.getPage() + " / " + owner.dataManager.getHistoryPageCount(7));
	}
}
