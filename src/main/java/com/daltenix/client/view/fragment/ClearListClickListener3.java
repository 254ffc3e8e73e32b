/*
 * Clear button of the play-queue screen. It opens a confirmation dialog built on the shared custom
 * layout, with OK wired to ClearConfirmOkListener and cancel to ClearConfirmCancelListener.
 */
package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.daltenix.client.R;

final class ClearListClickListener3 implements OnClickListener {
	
	private PrepareSingFragment2 mFragment;
	 
	ClearListClickListener3(PrepareSingFragment2 mFragment) {
		this.mFragment = mFragment;
	}

	@Override
	public final void onClick(View v) {
		// Does nothing while the fragment is detached, because getActivity() is null then and the
		// dialog needs a context.
		if (mFragment.getActivity() != null) {
			final AlertDialog alertDialog = new AlertDialog.Builder(mFragment.getActivity()).create();
			// Shown first so that the content set on its window replaces, rather than is replaced
			// by, the layout the dialog sets up on first show.
			alertDialog.show();
			alertDialog.getWindow().setContentView(R.layout.custom_alert_dialog);
			TextView textView = (TextView) alertDialog.getWindow().findViewById(R.id.tvPlayControllerExitPrompt);
			textView.setText("您确定要清空列表么？");
			alertDialog.getWindow().findViewById(R.id.btPlayControllerExitOk).setOnClickListener(new ClearConfirmOkListener(mFragment,alertDialog));
			alertDialog.getWindow().findViewById(R.id.btPlayControllerExitCancel).setOnClickListener(new ClearConfirmCancelListener(mFragment,alertDialog));
		}

	}

}
