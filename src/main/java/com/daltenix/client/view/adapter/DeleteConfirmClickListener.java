/*
 * Confirm button of the delete dialog for an OrderedPrepareAdapter row: it closes the dialog,
 * records the row and removes its queue entry.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;

final class DeleteConfirmClickListener implements View.OnClickListener {
	private OrderedPrepareAdapter adapter;
	private AlertDialog dialog;
	private int position;

	DeleteConfirmClickListener(OrderedPrepareAdapter adapter,
			AlertDialog dialog, int position) {
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		this.adapter.selectedPosition = position;
		// Page-relative row to queue index at seven rows per page: page 3, row 2 gives 16.
		int queueIndex = (this.adapter.page - 1) * 7
				+ this.position;
		// Action 2 is the value getView maps to the delete button.
		this.adapter.selectedAction = 2;
		this.adapter.orderManager.removeFromQueue(queueIndex);
	}
}
