/*
 * Handles the clear-list button by building a confirmation dialog for whichever pager page is
 * current. Page 0 gets a dialog whose OK clears the queue and whose cancel is
 * CancelPrepareDialogClickListener. Page 1 gets a dialog whose OK is DialogDismissClickListener
 * and whose cancel is CancelDialogClickListener. Any other page value does nothing.
 */
package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.daltenix.client.R;

final class ClearListClickListener2 implements View.OnClickListener {

	private OrderedMtvFragment fragment;

	ClearListClickListener2(OrderedMtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.currentPage == 0) {
			PrepareSingFragment prepare = fragment.prepareSingFragment;
			// Skipped when the child page is not attached, since the dialog takes its activity as
			// context.
			if (prepare.getActivity() != null) {
				final AlertDialog dialog = new AlertDialog.Builder(prepare.getActivity()).create();
				// The dialog is shown before its content is replaced. The custom layout then
				// supplies the prompt text and both buttons that are wired below.
				dialog.show();
				dialog.getWindow().setContentView(R.layout.custom_alert_dialog);
				((TextView) dialog.getWindow().findViewById(R.id.tvPlayControllerExitPrompt)).setText("您确定要清空列表么？");
				dialog.getWindow().findViewById(R.id.btPlayControllerExitOk).setOnClickListener(new ClearConfirmClickListener2(prepare, dialog));
				dialog.getWindow().findViewById(R.id.btPlayControllerExitCancel).setOnClickListener(new CancelPrepareDialogClickListener(prepare, dialog));
			}
		} else if (fragment.currentPage == 1) {
			AlreadySingFragment already = fragment.alreadySingFragment;
			if (already.getActivity() != null) {
				final AlertDialog dialog = new AlertDialog.Builder(already.getActivity()).create();
				dialog.show();
				dialog.getWindow().setContentView(R.layout.custom_alert_dialog);
				((TextView) dialog.getWindow().findViewById(R.id.tvPlayControllerExitPrompt)).setText("您确定要清空列表么？");
				dialog.getWindow().findViewById(R.id.btPlayControllerExitOk).setOnClickListener(
						new DialogDismissClickListener(already, dialog));
				dialog.getWindow().findViewById(R.id.btPlayControllerExitCancel).setOnClickListener(
						new CancelDialogClickListener(already, dialog));
			}
		}
	}
}
