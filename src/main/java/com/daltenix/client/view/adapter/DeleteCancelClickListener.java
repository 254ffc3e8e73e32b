/*
 * Cancel button of a delete dialog, which only dismisses the dialog; the adapter argument is not
 * kept.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;

final class DeleteCancelClickListener implements View.OnClickListener {

	private AlertDialog dialog;

	DeleteCancelClickListener(OrderedPrepareAdapter adapter,
			AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
	}
}
