/*
 * Closes the given dialog when its button is clicked; the OrderedPlatformAdapter argument is not
 * stored.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	private AlertDialog dialog;

	DismissClickListener(OrderedPlatformAdapter owner,
			AlertDialog dialog) {

		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		
	}

}
