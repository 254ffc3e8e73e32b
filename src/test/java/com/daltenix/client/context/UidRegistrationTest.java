/*
 * Registers the device twice with a UidSaver over the app's preferences, removing the stored UID
 * before each run. The first run must store a positive decimal UID, and the second run for the
 * same device must store the same one. waitFor polls until the stored value differs from the
 * default "0".
 */
package com.daltenix.client.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.daltenix.client.Backend;
import com.daltenix.client.callback.ListLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device registration against the backend replacement: the reply "ID=<n>" is saved by UidSaver. */
@RunWith(RobolectricTestRunner.class)
public class UidRegistrationTest {
	@Test
	public void registrationSavesTheUidAndTheSameDeviceKeepsIt() {
		Backend.start();
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		SharedPreferences settings = app.getSharedPreferences("kuwoTV", 0);
		settings.edit().remove("UID_INTERNAL").commit();
		ListLogic.registerDevice(new UidSaver(app, settings));
		Backend.waitFor(() -> !"0".equals(settings.getString("UID_INTERNAL", "0")));
		String uid = settings.getString("UID_INTERNAL", "0");
		// The pattern rules out 0 and leading zeros.
		assertTrue(uid, uid.matches("[1-9][0-9]*"));

		settings.edit().remove("UID_INTERNAL").commit();
		ListLogic.registerDevice(new UidSaver(app, settings));
		Backend.waitFor(() -> !"0".equals(settings.getString("UID_INTERNAL", "0")));
		assertEquals(uid, settings.getString("UID_INTERNAL", "0"));
	}
}
