/*
 * Delete button of an OrderedPrepareAdapter row: it opens a custom confirmation dialog whose OK
 * button runs DeleteConfirmClickListener for this row and whose cancel button only closes it.
 */
package com.daltenix.client.view.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;

final class OrderedDeleteClickListener2 implements View.OnClickListener {
	private OrderedPrepareAdapter adapter;
	private int position;

	OrderedDeleteClickListener2(OrderedPrepareAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		Mtv mtv = (Mtv) view.getTag();
		AlertDialog alert = new AlertDialog.Builder(this.adapter.activity)
				.create();
		alert.show();
		// The layout is set on the window after show(), and the prompt and buttons are then looked
		// up in that layout, so this order has to stay.
		alert.getWindow().setContentView(R.layout.custom_alert_dialog);
		((TextView) alert.getWindow().findViewById(
				R.id.tvPlayControllerExitPrompt)).setText("您确定要删除么？");
		alert.getWindow()
				.findViewById(R.id.btPlayControllerExitOk)
				.setOnClickListener(
						new DeleteConfirmClickListener(this.adapter, alert,
								this.position));
		alert.getWindow()
				.findViewById(R.id.btPlayControllerExitCancel)
				.setOnClickListener(
						new DeleteCancelClickListener(this.adapter, alert));
	}
}
