/*
 * Retries loading the singer list when the fail layout's button is clicked. Focus then moves to
 * the rbSingerCategory view, so it leaves the retry button.
 */
package com.daltenix.client.controller;

import android.view.View;

import com.daltenix.client.R;

final class SingerCategoryRetryClickListener implements View.OnClickListener {
	private SingerCategoryController controller;
	
	SingerCategoryRetryClickListener(SingerCategoryController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View view) {
		controller.loadSingerCategories();
		controller.activity.findViewById(R.id.rbSingerCategory).requestFocus();
	}
}
