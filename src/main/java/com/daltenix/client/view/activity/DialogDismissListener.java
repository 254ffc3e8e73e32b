/*
 * Click listener that dismisses the AlertDialog passed to its constructor whenever the view it is
 * set on is clicked.
 */
package com.daltenix.client.view.activity;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	private AlertDialog dialog;

	DialogDismissListener(ItemListActivity context, AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
	}
}
