/*
 * Turns a click on a list row into a click on the column button that ListFocusController has
 * activated.
 */
package com.daltenix.client.controller;

import android.view.View;
import android.widget.AdapterView;

final class ListClickListener implements AdapterView.OnItemClickListener {
	private ListFocusController owner;

	ListClickListener(ListFocusController owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long rowId) {
		// Only a click on the selected row counts; clicks on other rows do nothing.
		if (owner.selectedButton != null && owner.selectedPosition == position) {
			owner.selectedButton.performClick();
		}
	}
}
