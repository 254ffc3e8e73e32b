/*
 * Clear button for the sung-history list. It opens a confirmation dialog whose OK button clears
 * the history and whose cancel button just closes it.
 */
package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.daltenix.client.R;

final class AlreadySingClearListListener implements OnClickListener {
	
	private AlreadySingFragment2 mFragment;
	
	AlreadySingClearListListener(AlreadySingFragment2 mFragment){
		this.mFragment = mFragment;
	}

	@Override
	public void onClick(View v) {
		// Skipped while the fragment is detached, because getActivity() is then null and the
		// dialog builder needs a context.
		if (mFragment.getActivity() != null) {
			final AlertDialog alertDialog = new AlertDialog.Builder(mFragment.getActivity()).create();
			// The dialog is shown before its window content is replaced, so the custom layout is
			// not overwritten by the layout the dialog installs when first shown. The prompt and
			// both buttons are then looked up in that custom layout.
			alertDialog.show();
			alertDialog.getWindow().setContentView(R.layout.custom_alert_dialog);
			TextView textView = (TextView) alertDialog.getWindow().findViewById(R.id.tvPlayControllerExitPrompt);
			textView.setText("您确定要清空列表么？");
			alertDialog.getWindow().findViewById(R.id.btPlayControllerExitOk).setOnClickListener(new AlreadySingClearOkListener(mFragment,alertDialog));
			alertDialog.getWindow().findViewById(R.id.btPlayControllerExitCancel).setOnClickListener(new AlreadySingClearCancelListener(mFragment,alertDialog));
		}

	}

}
