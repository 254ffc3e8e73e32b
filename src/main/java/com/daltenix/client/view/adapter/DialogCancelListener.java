/*
 * Cancel handler for a confirmation dialog that only dismisses it; the adapter argument is not
 * kept.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener
{
	private AlertDialog dialog;

	DialogCancelListener(OrderedMtvAdapter adapter, AlertDialog paramAlertDialog)
	{
		this.dialog = paramAlertDialog;
	}

	public final void onClick(View paramView)
	{
		this.dialog.dismiss();
	}
}
