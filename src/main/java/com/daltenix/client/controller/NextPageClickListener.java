/*
 * Click listener that asks its DetailController to load the next page, whatever view was clicked.
 */
package com.daltenix.client.controller;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {

	private DetailController controller;

	NextPageClickListener(DetailController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.loadNextPage();
	}
}
