package com.daltenix.client.controller;

import android.view.View;

final class MtvNextPageClickListener implements View.OnClickListener {
	private DetailController controller;

	MtvNextPageClickListener(DetailController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		// The retry button: asks again for the page whose request failed.
		controller.loadMtvList(controller.mRequestPageNum);
	}

}
