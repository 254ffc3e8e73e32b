/*
 * OK button of the clear-history confirmation. It dismisses the dialog, resets the history
 * adapter's page, then empties the sung history through PlaylistManager.
 */
package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

final class AlreadySingClearOkListener implements OnClickListener {
	
	private AlreadySingFragment2 mFragment;
	 
	private AlertDialog alertDialog;
	
	AlreadySingClearOkListener(AlreadySingFragment2 mFragment, AlertDialog alertDialog){
		this.mFragment = mFragment;
		this.alertDialog = alertDialog;
	}

	@Override
	public final void onClick(View v) {
		alertDialog.dismiss();
		// The adapter is null until the fragment's onCreateView has run.
		if (mFragment.adapter != null) {
			mFragment.adapter.resetPage();
		}
		mFragment.orderManager.clearHistory();

	}

}
