/*
 * Delete button of an OrderedPlatformAdapter row: shows a confirmation with a custom layout. OK
 * goes to PositionPickListener with the adapter, the dialog and this row's page-relative position,
 * and Cancel goes to DismissClickListener.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;

final class OrderedPlatformDeleteListener implements View.OnClickListener
{
	private OrderedPlatformAdapter adapter;
	private int position;

	OrderedPlatformDeleteListener(OrderedPlatformAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View paramView)
    {
		Mtv mtv = (Mtv)paramView.getTag();
		AlertDialog confirmDialog = new AlertDialog.Builder(this.adapter.activity).create();
		// The layout is set only after show(), because AlertDialog builds its own content when
		// first shown.
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.custom_alert_dialog);
		((TextView)confirmDialog.getWindow().findViewById(R.id.tvPlayControllerExitPrompt)).setText("您确定要删除么？");
		confirmDialog.getWindow().findViewById(R.id.btPlayControllerExitOk).setOnClickListener(new PositionPickListener(this.adapter, confirmDialog, this.position));
		confirmDialog.getWindow().findViewById(R.id.btPlayControllerExitCancel).setOnClickListener(new DismissClickListener(this.adapter, confirmDialog));
    }
}
