/*
 * Delete button of an OrderedMtvAdapter row: opens a confirmation with a custom layout. OK goes to
 * DeleteConfirmListener with this row's position, and Cancel goes to DialogCancelListener.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;

final class OrderedDeleteClickListener implements View.OnClickListener
{

	private OrderedMtvAdapter adapter;
	private int position;

	OrderedDeleteClickListener(OrderedMtvAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

    public final void onClick(View paramView)
    {
    	Mtv mtv = (Mtv)paramView.getTag();
		
    	final AlertDialog confirmDialog = (new AlertDialog.Builder(this.adapter.activity)).create();
		// Content is set only after show(), since AlertDialog installs its own layout on first
		// show and would replace it.
		confirmDialog.show();
		confirmDialog.getWindow().setContentView(R.layout.custom_alert_dialog);
		((TextView)confirmDialog.getWindow().findViewById(R.id.tvPlayControllerExitPrompt)).setText("您确定要删除么？");
		// The position is page-relative; DeleteConfirmListener turns it into a history index.
		confirmDialog.getWindow().findViewById(R.id.btPlayControllerExitOk).setOnClickListener(new DeleteConfirmListener(this.adapter, confirmDialog, this.position));
		confirmDialog.getWindow().findViewById(R.id.btPlayControllerExitCancel).setOnClickListener(new DialogCancelListener(this.adapter, confirmDialog));
    }
}
