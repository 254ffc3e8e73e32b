/*
 * Dialog button listener that holds an update JSONObject. A click always dismisses the dialog,
 * then asks ItemListActivity to show the update prompt only when that object is non-null.
 */
package com.daltenix.client.view.activity;

import android.content.DialogInterface;

import org.json.JSONObject;

final class ItemListUpdateClickListener implements
		DialogInterface.OnClickListener {

	private ItemListActivity activity;

	private JSONObject updateInfo;

	ItemListUpdateClickListener(ItemListActivity activity, JSONObject updateInfo) {
		this.activity = activity;
		this.updateInfo = updateInfo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (updateInfo != null) {
			activity.showUpdatePrompt(updateInfo);
		}
	}
}
