/*
 * Runs the app's real activities under Robolectric as a scripted session. run sets up the network,
 * storage and non-touch mode, opens the launcher intent, then carries out each step from
 * start.steps and reports after it. The stack list stands in for the back stack. idle advances the
 * looper and calls follow, which opens activities the app started, binds the services it started,
 * and tears down finished activities, resuming the new top. press sends keys to the front dialog
 * or the top activity and moves focus itself for arrows nobody handles.
 */
package com.daltenix.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.daltenix.client.context.MainApplication;
import com.daltenix.client.controller.MicFeed;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The app as the start runs it (not a test; StartRunner runs it): the manifest's Application, its
 * launcher activity, the activities the app starts, the steps from "start.steps", and after each
 * step the activity, the focused view, the visible text and a screenshot in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSession {

	/**
	 * Activity controllers in back-stack order, with the last element in front. follow keeps the
	 * list in step with the app's starts and finishes.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final File shots = new File("target/start");
	/**
	 * Counts the reports; this number labels each printed line and each step-NN.png file.
	 */
	private int step;
	/**
	 * Holds the toast already reported, so that each toast appears in only one report.
	 */
	private Toast lastToast;

	@Test
	public void run() throws Exception {
		shots.mkdirs();
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		// a TV on the network, driven by a remote (no touch mode)
		Backend.online();
		InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
		// and with its storage, 2 GB free (Robolectric starts without): the directories are set up again, as at a start with it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		((MainApplication) app).initLibraries();
		// The launcher activity comes from the manifest, so the session starts where the app does.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		open(launch);
		String steps = System.getProperty("start.steps", "");
		report("start");
		// With no steps the session just waits 3.5 s. Steps may be separated by spaces or commas:
		// "DOWN,CENTER WAIT:500" is three steps.
		for (String s : (steps.isEmpty() ? "WAIT:3500" : steps).split("[\\s,]+")) {
			// Ends early once every activity has finished, for example after BACK leaves the app.
			if (stack.isEmpty())
				break;
			if (s.startsWith("WAIT:"))
				idle(Long.parseLong(s.substring(5)));
			else if (s.startsWith("TONE:"))
				sing(Double.parseDouble(s.substring(5)));
			else if (s.startsWith("SAY:"))
				say(s.substring(4));
			else if (s.startsWith("STAY:"))
				idle(Long.parseLong(s.substring(5)) * 1000L);
			else
				press(keyCode(s));
			// Every step, WAIT and STAY included, gets a report and a screenshot.
			report(s);
		}
		System.out.println(stack.isEmpty() ? "the app has ended" : "done");
	}

	private MicFeed mic;

	/** The microphone sings a steady tone of hz (0: silence) from now on. */
	private void sing(double hz) {
		// The first tone creates the feed, and later tones retune that same feed.
		if (mic == null)
			mic = MicFeed.tone(hz);
		else
			mic.setTone(hz);
	}

	/** The speech service hears words (none: no match) and tells the recognizer that is listening. */
	private void say(String words) throws Exception {
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		// Nothing is delivered when there is no recognizer or it has been destroyed.
		if (recognizer == null || shadowOf(recognizer).isDestroyed())
			return;
		if (words.isEmpty()) {
			shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		} else {
			Bundle results = new Bundle();
			// Steps are split on whitespace, so each SAY step carries at most one word, and it
			// arrives as the only recognition candidate.
			results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(words)));
			shadowOf(recognizer).triggerOnResults(results);
		}
		idle(300);
	}

	private void open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println(">> start " + cls.getSimpleName());
		// setup runs the activity through create, start, resume and visible, so the new activity
		// is in front before the looper idles.
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		idle(300);
	}

	/** Runs the main looper for ms of clock time, in real time too so that network replies arrive. */
	private void idle(long ms) throws Exception {
		// Runs at least one 100 ms slice even for 0 ms, and rounds up: WAIT:250 runs three slices,
		// or 300 ms.
		for (long t = 0; t < ms || t == 0; t += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
			follow();
		}
	}

	/** Starts what the app started, and drops what it finished, as Android would. */
	private void follow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent next;
		while ((next = shadowOf(app).getNextStartedActivity()) != null) {
			// An intent without a component names no class to build, so it is only printed.
			if (next.getComponent() == null) {
				System.out.println(">> intent " + next);
				continue;
			}
			ActivityController<? extends Activity> top = top();
			// The covered activity is paused and stopped before the new one is created, as when
			// another activity comes in front.
			if (top != null && !top.get().isFinishing())
				top.pause().stop();
			open(next);
		}
		// Robolectric does not run the services the app binds (the remote-control server): run them
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			System.out.println(">> service " + next.getComponent().getClassName());
			Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Service.class), next).create().bind();
		}
		// Walks from the top down, so removing index i does not shift the entries still to be
		// checked.
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (!c.get().isFinishing())
				continue;
			boolean wasTop = i == stack.size() - 1;
			System.out.println(">> finish " + c.get().getClass().getSimpleName());
			// Only the top activity is resumed, so only it needs a pause before stop and destroy.
			if (wasTop)
				c.pause();
			c.stop().destroy();
			stack.remove(i);
			// Removing a finished top uncovers the one below. That activity is restarted and
			// resumed unless it is finishing too, in which case a later pass of this loop removes
			// it.
			if (wasTop && !stack.isEmpty() && !top().get().isFinishing())
				top().restart().resume();
		}
	}

	private ActivityController<? extends Activity> top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	private static int keyCode(String name) {
		// Single digits map onto the consecutive KEYCODE_0..KEYCODE_9 range: "7" gives KEYCODE_0 +
		// 7.
		if (name.matches("\\d"))
			return KeyEvent.KEYCODE_0 + Integer.parseInt(name);
		if (name.equals("CENTER") || name.equals("OK"))
			return KeyEvent.KEYCODE_DPAD_CENTER;
		if (name.equals("BACK") || name.equals("MENU"))
			return name.equals("BACK") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_MENU;
		// The remaining names become D-pad codes, so UP gives KEYCODE_DPAD_UP. keyCodeFromString
		// returns KEYCODE_UNKNOWN for a name it does not know.
		return KeyEvent.keyCodeFromString("KEYCODE_DPAD_" + name);
	}

	/** The dialog in front: the last shown that still shows. */
	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Searches newest first and skips dialogs that have been dismissed.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	/** A key press as the system delivers it: to the dialog in front, else the activity; an arrow that nobody takes moves the focus. */
	private void press(int code) throws Exception {
		Activity activity = top().get();
		Dialog d = dialog();
		View root = (d != null ? d.getWindow() : activity.getWindow()).getDecorView();
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
		// Robolectric's activity reports as current focus only what it is told
		shadowOf(activity).setCurrentFocus(root.findFocus());
		boolean handled = d != null ? d.dispatchKeyEvent(down) : activity.dispatchKeyEvent(down);
		// Only the four arrows have a focus direction; 0 means the key never moves focus.
		int direction = code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
				: code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
		if (!handled && direction != 0) {
			View focused = root.findFocus();
			// Does the system's default focus move: the next focusable view in that direction
			// takes focus, and when nothing has focus the root is asked to take it.
			View target = focused != null ? focused.focusSearch(direction) : null;
			if (target != null)
				target.requestFocus(direction);
			else if (focused == null)
				root.requestFocus(direction);
		}
		// The up event goes to the same window as the down event. If there is no dialog, it is
		// skipped when the down event finished the activity, for example BACK closing it.
		KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
		if (d != null)
			d.dispatchKeyEvent(up);
		else if (!activity.isFinishing())
			activity.dispatchKeyEvent(up);
		// The 300 ms idle lets follow pick up any activity this key started or finished before the
		// report.
		idle(300);
	}

	private void report(String what) throws Exception {
		step++;
		if (stack.isEmpty()) {
			System.out.println("[" + step + "] " + what + ": no activity");
			return;
		}
		Activity activity = top().get();
		Dialog d = dialog();
		View root = activity.getWindow().getDecorView();
		// When a dialog is in front, focus is read from the dialog's window, because the dialog
		// holds the focus then.
		View focused = (d != null ? d.getWindow().getDecorView() : root).findFocus();
		StringBuilder text = new StringBuilder();
		texts(root, text);
		if (d != null) {
			text.append(" || dialog:");
			texts(d.getWindow().getDecorView(), text);
		}
		Toast toast = ShadowToast.getLatestToast();
		// Compared by identity, so a toast already reported is not repeated even while it is still
		// the latest.
		if (toast != null && toast != lastToast) {
			lastToast = toast;
			StringBuilder words = new StringBuilder();
			if (toast.getView() != null)
				texts(toast.getView(), words, false);
			// A toast view is not attached to a window, so its texts are gathered by visibility
			// alone; a toast without a view reports its text instead.
			text.append(" || toast:").append(toast.getView() != null ? words : ShadowToast.getTextOfLatestToast());
		}
		File shot = new File(shots, String.format("step-%02d.png", step));
		screenshot(root, d, shot);
		System.out.println("[" + step + "] " + what + ": " + activity.getClass().getSimpleName()
				+ "\n    focus: " + describe(focused)
				+ "\n    text: " + text
				+ "\n    screenshot: " + shot.getPath());
	}

	private static String describe(View v) {
		if (v == null)
			return "none";
		String id = "";
		try {
			// getResourceEntryName throws for ids that have no resource name; such views are
			// described by class alone.
			if (v.getId() != View.NO_ID)
				id = v.getResources().getResourceEntryName(v.getId()) + " ";
		} catch (Exception e) {
		}
		return id + v.getClass().getSimpleName() + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "");
	}

	private static void texts(View v, StringBuilder out) {
		texts(v, out, true);
	}

	private static void texts(View v, StringBuilder out, boolean shownOnly) {
		// isShown also needs every ancestor to be visible and attached. Without shownOnly, only
		// the view's own visibility counts.
		if (shownOnly ? !v.isShown() : v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append(" ").append(((TextView) v).getText().toString().replace('\n', ' ')).append(" |");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out, shownOnly);
	}

	private static void screenshot(View root, Dialog d, File file) throws Exception {
		// At least 1×1, because createBitmap rejects a zero width or height, as a root has before
		// its first layout.
		int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (d != null) {
			View dv = d.getWindow().getDecorView();
			canvas.save();
			// The dialog is drawn centred over the activity: a 600×400 dialog on 1920×1080 starts
			// at 660, 340.
			canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
			dv.draw(canvas);
			canvas.restore();
		}
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
