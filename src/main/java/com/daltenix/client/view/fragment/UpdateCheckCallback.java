/*
 * Handles the update-check response for SettingFragment: closes its progress dialog and, when the
 * JSON carries an update object, shows an UpdateDialog for it.
 */
package com.daltenix.client.view.fragment;

import com.daltenix.client.callback.ResultCallback;
import com.daltenix.client.utils.UpdateDialog;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCheckCallback extends ResultCallback {

	private SettingFragment settingFragment;

	private UpdateCheckCallback(SettingFragment settingFragment) {
		this.settingFragment = settingFragment;
	}

	UpdateCheckCallback(SettingFragment settingFragment, byte b) {
		this(settingFragment);
	}

	public final void onResult(String content) {
		try {
			// Cancelled before parsing so the dialog closes even when the body is not valid JSON
			// or has no update entry.
			settingFragment.checkUpdateDialog.cancel();
			JSONObject json = new JSONObject(content).optJSONObject("update");
			if (json != null) {
				UpdateDialog dialog = new UpdateDialog(settingFragment
						.getActivity(), json);
				dialog.show();
			}
		} catch (JSONException e) {
		}
	}

	@Override
	public final void onResult(Object paramObject) {
		// The result must be a String; any other type fails the cast.
		onResult((String) paramObject);
	}
}
