/*
 * Dialog button listener that dismisses the dialog and then finishes ItemListActivity, whichever
 * button was pressed.
 */
package com.daltenix.client.view.activity;

import android.content.DialogInterface;

final class ItemListExitClickListener implements
		DialogInterface.OnClickListener {

	private ItemListActivity activity;

	ItemListExitClickListener(ItemListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
