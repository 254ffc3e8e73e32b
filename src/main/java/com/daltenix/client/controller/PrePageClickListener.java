/*
 * Click listener that asks its DetailController to load the previous page, whatever view was
 * clicked.
 */
package com.daltenix.client.controller;

import android.view.View;

final class PrePageClickListener implements View.OnClickListener {

	private DetailController controller;

	PrePageClickListener(DetailController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.loadPrePage();
	}

}
