/*
 * Callback that takes the uid from device registration, binds it through MainApplication.bindUid
 * and stores it under UID_INTERNAL. On the next start, initLibraries finds that stored uid and
 * binds it without registering again.
 */
package com.daltenix.client.context;

import android.content.SharedPreferences;

import com.daltenix.client.callback.ResultCallback;

final class UidSaver extends ResultCallback<String> {

	private MainApplication application;
	private SharedPreferences preferences;

	UidSaver(final MainApplication application,
			final SharedPreferences preferences) {
		this.application = application;
		this.preferences = preferences;
	}

	@Override
	public final void onResult(final String uid) {
		application.bindUid(uid);

		SharedPreferences.Editor editor = preferences.edit();
		if (editor != null) {
			editor.putString("UID_INTERNAL", uid);
			editor.commit();
		}
	}

}
