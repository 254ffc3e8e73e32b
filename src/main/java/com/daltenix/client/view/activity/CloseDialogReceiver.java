package com.daltenix.client.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltenix.client.utils.UpdateDialog;

/**
 * ACTION_CLOSE_SYSTEM_DIALOGS (e.g. the HOME key): closes the update dialog of the main list.
 */
final class CloseDialogReceiver extends BroadcastReceiver {
	private ItemListActivity activity;

	CloseDialogReceiver(ItemListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		UpdateDialog dialog = activity.getUpdateDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
