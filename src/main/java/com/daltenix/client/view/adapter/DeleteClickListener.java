/*
 * Opens a custom confirmation dialog when a queued song's delete button is pressed. Its confirm
 * button gets a ConfirmDeleteListener and its cancel button a CancelDeleteListener, both holding
 * the same dialog, and the confirm side also gets the row position.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;

final class DeleteClickListener implements View.OnClickListener {
	private PrepareAdapter adapter;
	private int position;

	DeleteClickListener(PrepareAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		Mtv mtv = (Mtv) view.getTag();

		final AlertDialog dialog = new AlertDialog.Builder(adapter.activity)
				.create();
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own content when first shown and would overwrite a layout set earlier.
		dialog.show();
		
		Window window = dialog.getWindow();
		window.setContentView(R.layout.custom_alert_dialog);
		
		TextView tv = (TextView) window.findViewById(R.id.tvPlayControllerExitPrompt);
		tv.setText("您确定要删除么？");
		
		View btok = window
				.findViewById(R.id.btPlayControllerExitOk);
		btok.setOnClickListener(new ConfirmDeleteListener(adapter, dialog, position));
		
		View btc = window.findViewById(R.id.btPlayControllerExitCancel);
		btc.setOnClickListener(new CancelDeleteListener(adapter, dialog));
	}
}
