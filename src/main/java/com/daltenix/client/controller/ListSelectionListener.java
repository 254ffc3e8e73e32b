/*
 * Records the row the list reports as selected and reactivates the same column's button in it, so
 * moving up or down keeps the column.
 */
package com.daltenix.client.controller;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import cn.zenrevik.log.LogManager;

final class ListSelectionListener implements AdapterView.OnItemSelectedListener {
	private ListFocusController owner;

	ListSelectionListener(ListFocusController owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View selectedView,
			int position, long rowId) {
		Log.e("onItemSelected", "position: " + position + "id: " + rowId);
		// This must be set before selectColumn runs, since selectColumn looks up the button in
		// selectedRow.
		owner.selectedRow = selectedView;
		owner.selectedPosition = position;
		LogManager.error("ListViewDecorator", "rowId:" + rowId + ",position:"
				+ position);
		if ((rowId == 0) || rowId == 8) {
			Message msg = new Message();
			msg.what = 1017;
			msg.arg1 = position;
		}
		// Passing the unchanged columnIndex moves the highlight to the new row without changing
		// the column.
		owner.selectColumn(owner.columnIndex);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
