/*
 * Cancel button of the clear-queue confirmation dialog; it only closes the dialog and leaves the
 * queue as it is.
 */
package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

final class ClearConfirmCancelListener implements OnClickListener {
	
	private AlertDialog alertDialog;
	
	ClearConfirmCancelListener(PrepareSingFragment2 mFragment, AlertDialog alertDialog){
		this.alertDialog = alertDialog;
	}

	@Override
	public final void onClick(View v) {
		alertDialog.dismiss();
	}

}
