/*
 * Frees the exit dialog's background bitmap when the dialog is dismissed. The field is nulled
 * after recycle, so a later dismiss skips the work.
 */
package com.daltenix.client.utils;

import android.content.DialogInterface;

final class ExitDialogDismissListener implements DialogInterface.OnDismissListener {

	private ExitDialog2 dialog;

	ExitDialogDismissListener(ExitDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (this.dialog.background != null && !this.dialog.background.isRecycled()) {
			this.dialog.background.recycle();
			this.dialog.background = null;
			System.gc();
		}
	}

}
