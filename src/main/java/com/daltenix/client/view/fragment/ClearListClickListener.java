/*
 * Click handler for the clear-list button. It builds a custom confirmation dialog over the
 * favourites page and wires the dialog's two buttons to listeners, each of which is given the
 * dialog so it can close it.
 */
package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.daltenix.client.R;

final class ClearListClickListener implements View.OnClickListener {

	private MyMtvFragment fragment;

	ClearListClickListener(MyMtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (this.fragment.orderedFragment != null) {
			OrderedSongFragment orderedSongFragment = this.fragment.orderedFragment;
			// A page that is not attached to an activity has no context for the dialog, so the
			// click is ignored.
			if (orderedSongFragment.getActivity() != null) {
				AlertDialog localAlertDialog = new AlertDialog.Builder(
						orderedSongFragment.getActivity()).create();
				// show() comes before setContentView because an AlertDialog builds its own content
				// when it is first shown, which would replace a layout set earlier.
				localAlertDialog.show();
				localAlertDialog.getWindow().setContentView(
						R.layout.custom_alert_dialog);
				((TextView) localAlertDialog.getWindow().findViewById(
						R.id.tvPlayControllerExitPrompt)).setText("您确定要清空列表么？");
				localAlertDialog.getWindow()
						.findViewById(R.id.btPlayControllerExitOk)
						.setOnClickListener(
								new ClearConfirmClickListener(orderedSongFragment, localAlertDialog));
				localAlertDialog.getWindow()
						.findViewById(R.id.btPlayControllerExitCancel)
						.setOnClickListener(
								new ClearAllClickListener(orderedSongFragment, localAlertDialog));
			}
		}
	}
}
