package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.R;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.utils.CacheManagerDialog;
import com.daltenix.client.utils.HardwareDecodeDialog;

/**
 * Joins the settings page's buttons to their dialogs. The microphone help, feedback and phone QR
 * code buttons have no screen in the app, so they do nothing.
 */
final class SettingClickListener implements View.OnClickListener {

	private SettingFragment fragment;

	SettingClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btHardwareDecode:
			new HardwareDecodeDialog(fragment.getActivity()).show();
			break;
		case R.id.btCacheManager:
			new CacheManagerDialog(fragment.getActivity()).show();
			break;
		case R.id.btUpdateLogs:
			// UpdateCheckCallback closes the progress dialog and shows UpdateDialog if there is an
			// update.
			fragment.checkUpdateDialog.show();
			new ListLogic().checkUpdate(new UpdateCheckCallback(fragment, (byte) 0));
			break;
		default:
			break;
		}
	}
}
