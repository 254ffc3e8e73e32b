/*
 * Confirm button of the clear-list dialog. It closes the dialog, empties the shared favourites
 * store through the favourites page, and records an analytics event.
 */
package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import com.daltenix.client.context.MainApplication;
import com.umeng.analytics.MobclickAgent;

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
		this.dialog.dismiss();
		// The adapter is null only before the page's view has been created; in that case the store
		// is still cleared.
		if (fragment.adapter != null) {
			// The adapter goes back to page 1 before the shared favourite store is cleared.
			fragment.adapter.resetPage();
		}
		fragment.orderedSongs.clear();
		MobclickAgent.onEvent(fragment.getActivity(), "KS_UMENG_ORDERED_CLEAR_ALL", "1");
	}
}
