package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import com.daltenix.client.context.MainApplication;
import com.umeng.report.a_2;

import de.greenrobot.event.EventBus;

final class ClearConfirmClickListener implements
		View.OnClickListener {

	private OrderedSongFragment fragment;
	private AlertDialog dialog;

	ClearConfirmClickListener(OrderedSongFragment orderedSongFragment,
			AlertDialog alertDialog) {
		this.fragment = orderedSongFragment;
		this.dialog = alertDialog;
	}

	@Override
	public final void onClick(View v) {
		// Dismissed first, so the dialog is gone whatever happens afterwards.
		this.dialog.dismiss();
		// Message 1014 is posted only when analyticsEnabled is set.
		if (MainApplication.analyticsEnabled) {
			Message msg = new Message();
			msg.what = 1014;
			EventBus.getDefault().post(msg);
		}
		if (fragment.adapter != null) {
			// The adapter's copy is cleared before the shared favourite store.
			fragment.adapter.clear();
		}
		fragment.orderedSongs.clear();
		a_2.a(fragment.getActivity(), "KS_UMENG_ORDERED_CLEAR_ALL", "1");
	}
}
