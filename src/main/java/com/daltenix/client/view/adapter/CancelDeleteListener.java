/*
 * Closes the delete confirmation dialog built by DeleteClickListener, leaving the queue and the
 * adapter's selection state unchanged.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;

final class CancelDeleteListener implements View.OnClickListener {
	
	private AlertDialog dialog;
	
	CancelDeleteListener(PrepareAdapter adapter, AlertDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
