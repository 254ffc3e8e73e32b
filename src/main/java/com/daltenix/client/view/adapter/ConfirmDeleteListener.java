/*
 * Handles the confirm button of the delete dialog: it closes the dialog, records the row and
 * action 2 on the adapter, then removes that song from the queue.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;

final class ConfirmDeleteListener implements View.OnClickListener {
	
	private PrepareAdapter adapter;
	
	private AlertDialog dialog;
	
	private int position;
	
	ConfirmDeleteListener(PrepareAdapter adapter, AlertDialog dialog, int position){
		this.adapter = adapter;
		this.dialog = dialog;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		adapter.selectedIndex = this.position;
		// Turns the page-local row into a queue position at seven rows per page: page 2, row 3
		// gives (2-1)*7+3 = 10.
		int realIndex = (adapter.page-1)*7 + position;
		adapter.lastAction = 2;
		
		adapter.manager.removeFromQueue(realIndex);
	}

}
