package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.daltenix.client.R;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.utils.CacheManagerDialog;
import com.daltenix.client.utils.HardwareDecodeDialog;

/**
 * Joins the settings page's buttons to their dialogs. The microphone help, feedback and phone QR
 * code buttons each open a dialog titled with the button's text that shows its picture.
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
		case R.id.btMicrophoneHelp:
			showPicture((Button) v, R.drawable.microphone_help);
			break;
		case R.id.btUserFeedback:
			showPicture((Button) v, R.drawable.user_feedback);
			break;
		case R.id.btQrCode4Phone:
			showPicture((Button) v, R.drawable.qrcode_phone);
			break;
		default:
			break;
		}
	}

	private void showPicture(Button button, int picture) {
		ImageView image = new ImageView(fragment.getActivity());
		image.setImageResource(picture);
		new AlertDialog.Builder(fragment.getActivity()).setTitle(button.getText()).setView(image).show();
	}
}
