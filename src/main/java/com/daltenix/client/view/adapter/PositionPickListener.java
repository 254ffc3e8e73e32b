package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;

/**
 * OK button of the delete dialog on the owner adapter's list. The dialog closes first, then the
 * matching history entry is removed.
 */
final class PositionPickListener implements View.OnClickListener {
	private OrderedPlatformAdapter owner;
	private AlertDialog dialog;
	private int position;

	PositionPickListener(OrderedPlatformAdapter owner,
			AlertDialog dialog, int position) {
		this.owner = owner;
		this.dialog = dialog;
		this.position = position;
	}
	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();
		// selectedPosition and activeAction are set before the removal call, so they already hold their new
		// values while it runs.
		this.owner.selectedPosition = position;
		// seven entries per page
		int historyIndex = (this.owner.page - 1) * 7 + this.position;
		this.owner.activeAction = 2;
		this.owner.dataManager.removeFromHistory(historyIndex);
	}

}
