package com.daltenix.client.controller;

import android.view.View;

final class MtvNextPageClickListener implements View.OnClickListener {
	private DetailController controller;

	MtvNextPageClickListener(DetailController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		// This listener applies no limit of its own to the requested page number.
		controller.loadMtvList(controller.mCurrentPageNum + 1);
	}

}
