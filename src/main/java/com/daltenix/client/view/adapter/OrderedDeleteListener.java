/*
 * Opens a confirmation dialog for the delete button in OrderedSongAdapter rows, using the row
 * holder stored in the button's tag. OK goes to DeleteConfirmListener2 with this position and
 * holder, and Cancel goes to DialogCancelListener2.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.daltenix.client.R;

final class OrderedDeleteListener implements View.OnClickListener
{
	private OrderedSongAdapter adapter;
	private int position;

	OrderedDeleteListener(OrderedSongAdapter adapter, int pos)
	{
		this.adapter = adapter;
		this.position = pos;
	}

	public final void onClick(View view)
	{
		OrderedSongHolder holder = (OrderedSongHolder)view.getTag();
		// Without a tagged holder the click does nothing.
		if (holder != null)
		{
			AlertDialog actionConfirmDialog = new AlertDialog.Builder(adapter.activity).create();
			// show() comes first so the dialog window's content is installed before the custom
			// layout replaces it.
			actionConfirmDialog.show();
			actionConfirmDialog.getWindow().setContentView(R.layout.custom_alert_dialog);
			TextView promptText = (TextView)actionConfirmDialog.getWindow().findViewById(R.id.tvPlayControllerExitPrompt);
			promptText.setText("您确定要删除么？");
			actionConfirmDialog.getWindow().findViewById(R.id.btPlayControllerExitOk).setOnClickListener(new DeleteConfirmListener2(adapter, actionConfirmDialog, position, holder));
			actionConfirmDialog.getWindow().findViewById(R.id.btPlayControllerExitCancel).setOnClickListener(new DialogCancelListener2(adapter, actionConfirmDialog));
		}
	}
}
