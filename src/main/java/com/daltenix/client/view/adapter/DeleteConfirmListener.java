/*
 * Handles OK on the delete confirmation opened by OrderedDeleteClickListener. It closes the
 * dialog, records the row and the delete action (2) on the adapter, and removes the history entry.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;

final class DeleteConfirmListener implements View.OnClickListener
{
	private OrderedMtvAdapter adapter;
	private AlertDialog dialog;
	private int position;

	DeleteConfirmListener(OrderedMtvAdapter adapter, AlertDialog confirmDialog, int position)
	{
		this.adapter = adapter;
		this.dialog = confirmDialog;
		this.position = position;
	}

	public final void onClick(View paramView)
	{
		this.dialog.dismiss();
		this.adapter.selectedPosition = this.position;
		// Converts the page-relative row to a history index at 7 rows per page, as
		// OrderedMtvAdapter uses; page 2, position 3 gives 10.
		int historyIndex = (this.adapter.page - 1) * 7 + this.position;

		this.adapter.activeAction = 2;
		this.adapter.dataManager.removeFromHistory(historyIndex);
	}
}
