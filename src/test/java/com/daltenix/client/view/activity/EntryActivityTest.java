/*
 * Tests the splash screen: its version text and background picture, one launcher shortcut
 * broadcast, the delayed start of ItemListActivity, and the immediate start once the app is
 * already running. Also checks that leaving early starts nothing, that a failed picture download
 * leaves no file, and how the update prompt preferences are reset. Preferences are written before
 * each activity is built because the checks follow right after setup.
 */
package com.daltenix.client.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.daltenix.client.R;
import com.daltenix.client.context.PersistenceStore;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Counts the application's broadcasts that carry the INSTALL_SHORTCUT action, so a second
	 * splash sending another would show up as 2.
	 */
	private int shortcutRequests() {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction()))
				n++;
		return n;
	}

	@Test
	public void splashShowsVersionAndOpensTheListAfterThreeSeconds() {
		// The store's saved flag and isAppRunning are both set false, so this first splash takes
		// its full path.
		PersistenceStore.getPersistence().saved = false;
		CommonUtils.putPrefBoolean("isAppRunning", false).commit();
		ActivityController<EntryActivity> splash = Robolectric.buildActivity(EntryActivity.class).setup();
		assertEquals("版本：3.0.0.0", ((TextView) splash.get().findViewById(R.id.tv_entry_vername)).getText().toString());
		assertNotNull(((ImageView) splash.get().findViewById(R.id.iv_entry_bg)).getDrawable());
		assertEquals(1, shortcutRequests());
		// 2900 ms is not yet enough and 200 more, 3100 in all, is, which brackets the three-second
		// delay.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(app).getNextStartedActivity());
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(ItemListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.get().isFinishing());

		// once running: the list at once, and no second shortcut
		Robolectric.buildActivity(EntryActivity.class).setup();
		// No preference is reset between the two splashes, so this second one sees the state the
		// first left behind.
		assertEquals(ItemListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, shortcutRequests());
	}

	@Test
	public void leavingTheSplashEarlyOpensNothing() {
		CommonUtils.putPrefBoolean("isAppRunning", false).commit();
		// The splash is paused, stopped and destroyed before its delay ends; idling 4 s, past the
		// 3 s, must then start nothing.
		Robolectric.buildActivity(EntryActivity.class).setup().pause().stop().destroy();
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aFailedSplashPictureDownloadSavesNothing() {
		EntryActivity splash = Robolectric.buildActivity(EntryActivity.class).setup().get();
		// The URL points at loopback port 9, where the download is expected to fail, and run()
		// executes on the test thread.
		new EntryImageSaver(splash, "http://127.0.0.1:9/none.jpg").run();
		assertTrue(!splash.getFileStreamPath("entry_image").exists());
	}

	@Test
	public void updatePromptStateStartsOverOnceTheOfferedVersionIsInstalled() {
		// The last prompted version equals the installed one shown on the splash, so the count
		// goes to 0 and the stored version to an empty string.
		CommonUtils.putPrefString("LAST_PROMPT_VERSION", "3.0.0.0").commit();
		CommonUtils.putPrefInt("UPDATE_PROMPT_TIMES", 2).commit();
		Robolectric.buildActivity(EntryActivity.class).setup();
		assertEquals(0, CommonUtils.getPrefInt("UPDATE_PROMPT_TIMES", -1));
		assertEquals("", CommonUtils.getPrefString("LAST_PROMPT_VERSION", null));

		// A version other than the installed one leaves the count at 2.
		CommonUtils.putPrefString("LAST_PROMPT_VERSION", "3.0.1").commit();
		CommonUtils.putPrefInt("UPDATE_PROMPT_TIMES", 2).commit();
		Robolectric.buildActivity(EntryActivity.class).setup();
		assertEquals(2, CommonUtils.getPrefInt("UPDATE_PROMPT_TIMES", -1));
	}
}
