/*
 * Drives PlayActivity under Robolectric against the local backend, with time moved forward by
 * idling the main looper, so positions, auto-hiding panels and song ends follow that virtual
 * clock. Each test starts from a cleared PlaylistManager singleton and fixed playback preferences,
 * written in setUp. open() queues the songs, builds the activity from an Intent naming the first
 * one and keeps its video view. waitPlaying then blocks until real playback of a named song is
 * seen, and only after that do the tests press keys or click views. The singleton outlives every
 * activity, so setUp must clear it before open() runs, and tearDown destroys whatever controller
 * the last open() left.
 */
package com.daltenix.client.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.common.util.CommonUtils;
import com.daltenix.client.Backend;
import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.utils.CacheFiles;
import com.daltenix.client.view.widget.KwVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The player end to end: PlayActivity with its controllers (software decode mode, so the
 * KwVideoView stand-in plays the backend replacement's media files), the playlist flow, the menu,
 * the volume panel and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
	/**
	 * Singleton shared with the activity and kept across tests, which is why setUp empties its
	 * queue and history each time.
	 */
	private final PlaylistManager playlist = PlaylistManager.getInstance();
	/**
	 * Set by open(); tearDown destroys it only when non-null, and the caching test nulls it after
	 * destroying it by hand.
	 */
	private ActivityController<PlayActivity> controller;
	private PlayActivity activity;
	/**
	 * Stays null when the layout has no R.id.surface view; the system-decode test reads
	 * R.id.syssurface instead.
	 */
	private KwVideoView video;

	@Before
	public void setUp() {
		// The backend is started and put online before any screen opens.
		Backend.start();
		Backend.online();
		// Resetting the shared playlist keeps one test's queue or history out of the next, so
		// getHistoryItem(0) always refers to a song finished in the current test.
		playlist.setHistoryEnabled(false);
		playlist.clearQueue();
		playlist.clearHistory();
		// mtv_ori_accomp 2 gives the accompaniment track (asserted as audio track 2),
		// hardware_decode 0 keeps playback in KwVideoView, and kw_cache_type 2 is what the caching
		// test replaces with 1; commit() writes them before the activity reads them.
		CommonUtils.putPrefInt("mtv_ori_accomp", 2).commit();
		CommonUtils.putPrefInt("hardware_decode", 0).commit();
		CommonUtils.putPrefInt("kw_cache_type", 2).commit();
	}

	@After
	public void tearDown() {
		if (controller != null)
			controller.pause().stop().destroy();
	}

	/**
	 * Fills only the fields these tests rely on; echo is true for the song whose audio track
	 * switching is checked.
	 */
	private static Mtv song(String rid, String name, boolean echo) {
		Mtv m = new Mtv();
		m.rid = rid;
		m.name = name;
		m.hasEcho = echo;
		return m;
	}

	/** Queues the songs as the list screens do (the first one "play now") and opens the player on it. */
	private void open(Mtv... songs) {
		// Cleared first so a view from an earlier open() is never reused when the new layout lacks
		// R.id.surface.
		video = null;
		// The first song becomes current and the rest queue behind it, so it is also the song the
		// intent names.
		playlist.playNow(songs[0]);
		for (int i = 1; i < songs.length; i++)
			playlist.addToQueue(songs[i]);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
		intent.putExtra("mtv", songs[0]);
		// setup() takes the activity through create, start, resume and visible, so playback may
		// already be under way when this returns.
		controller = Robolectric.buildActivity(PlayActivity.class, intent).setup();
		activity = controller.get();
		if (activity.findViewById(R.id.surface) != null)
			video = (KwVideoView) activity.findViewById(R.id.surface);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** Waits until the named song plays (its URL resolved, the stream read, prepared, started). */
	private void waitPlaying(final String name) {
		// Both checks are needed: isPlaying alone passes while the previous song still plays, the
		// name alone passes before the new song is started; Backend.waitFor keeps checking until
		// it holds or fails the test.
		Backend.waitFor(() -> video.isPlaying() && name.equals(text(R.id.tvSingCurrentMtvName)));
	}

	private void idle(long ms) {
		// Moves the paused main looper forward by ms of virtual time, running everything that
		// falls due.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	private void press(int keyCode) {
		// Down and up are both sent, as a remote does, so handlers acting on either half run;
		// idle(10) then lets posted work finish.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle(10);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		idle(10);
	}

	@Test
	public void playsTheSongToItsEndThenTheNextAndBackToThePreviousOne() {
		open(song("MUSIC_1001", "月光下的约定", true), song("MUSIC_1002", "第二首", false));
		waitPlaying("月光下的约定");
		// Once playing, the waiting overlay is GONE, the prompt shows the now-playing wording and
		// the next slot names the queued song.
		assertEquals(View.GONE, visibility(R.id.llSingActivityWaiting));
		assertEquals("正在播放： ", text(R.id.tvSingCurrentMtvNamePrompt));
		assertEquals("第二首", text(R.id.tvSingNextMtvName));
		assertEquals(2, video.getAudioTrack()); // echo song, preference 2: accompaniment

		// 2100 rather than 2000 ms so the label has clearly passed two seconds: 2100 ms formats as
		// 00:02.
		idle(2100);
		assertEquals("00:02", text(R.id.tvSingControllerPlayedTime));
		assertEquals(CommonUtils.formatDuration(video.getDuration()), text(R.id.tvSingControllerTotalTime));
		// Progress tracks the position in milliseconds, so 2.1 s of play gives at least 2000.
		assertTrue(((SeekBar) activity.findViewById(R.id.sbSingControllerSeekBar)).getProgress() >= 2000);

		// Idling a full duration reaches the end; the finished song moves to history, the queued
		// one becomes current and, with the queue now empty, the next prompt shows the empty-queue
		// text.
		idle(video.getDuration());
		waitPlaying("第二首");
		assertEquals("MUSIC_1001", playlist.getHistoryItem(0).rid);
		assertEquals("MUSIC_1002", playlist.getCurrentSong().rid);
		assertEquals("已点歌曲为空，请点歌", text(R.id.tvSingNextMtvNamePrompt));

		// previous: LEFT twice within 2 s
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		// A single LEFT leaves the current song playing; only the second one within the window
		// goes back.
		assertTrue(video.isPlaying());
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		// The second LEFT within the window goes back; the extra second lets that request resolve,
		// then the first song is current again and the one it displaced shows as next.
		idle(1000);
		waitPlaying("月光下的约定");
		assertEquals("MUSIC_1001", playlist.getCurrentSong().rid);
		assertEquals("第二首", text(R.id.tvSingNextMtvName));
	}

	@Test
	public void menuPausesPlaysReplaysSwitchesTrackAndSkips() {
		open(song("MUSIC_1001", "月光下的约定", true), song("MUSIC_1002", "第二首", false));
		waitPlaying("月光下的约定");
		// CENTER opens the play controller menu with focus on the pause button.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.VISIBLE, visibility(R.id.ll_sing_play_controller));
		assertTrue(activity.findViewById(R.id.ivSingMenuPauseMtv).isFocused());

		click(R.id.ivSingMenuPauseMtv);
		assertFalse(video.isPlaying());
		assertEquals(View.VISIBLE, visibility(R.id.ivSingMenuPlayMtv));
		// The position taken while paused must stay fixed through 1000 ms of idling and grow
		// within 500 ms after play resumes.
		int paused = video.getCurrentPosition();
		idle(1000);
		assertEquals(paused, video.getCurrentPosition());
		click(R.id.ivSingMenuPlayMtv);
		assertTrue(video.isPlaying());
		idle(500);
		assertTrue(video.getCurrentPosition() > paused);

		// 1.5 s more puts the position well past 100 ms, so a reading under 100 after replay
		// proves it went back to the start.
		idle(1500);
		click(R.id.ivSingMenuReplayMtv);
		assertTrue(video.getCurrentPosition() < 100);

		// accompaniment plays (track 2), the original button is offered: switch to the original
		click(R.id.ivSingMenuOriginalMtv);
		// Switching to the original sets audio track 1 and stores 1; the defaults passed to
		// getPrefInt (2, then 1 below) are the opposite of the expected value, so a missing write
		// cannot pass.
		assertEquals(1, video.getAudioTrack());
		assertEquals(1, CommonUtils.getPrefInt("mtv_ori_accomp", 2));
		assertEquals(View.VISIBLE, visibility(R.id.ivSingMenuAccompMtv));
		click(R.id.ivSingMenuAccompMtv);
		assertEquals(2, video.getAudioTrack());
		assertEquals(2, CommonUtils.getPrefInt("mtv_ori_accomp", 1));

		// Switch skips to the queued song; idle(800) gives the skip time to act, and the skipped
		// song lands in history.
		click(R.id.ivSingMenuSwitchMtv);
		idle(800);
		waitPlaying("第二首");
		assertEquals("MUSIC_1001", playlist.getHistoryItem(0).rid);

		// MENU hides the menu, a second MENU shows it again
		press(KeyEvent.KEYCODE_MENU);
		// Half a second lets the hide take effect before the controller is checked as INVISIBLE.
		idle(500);
		assertEquals(View.INVISIBLE, visibility(R.id.ll_sing_play_controller));
	}

	@Test
	public void volumePanelSetsAndKeepsAccompanimentAndMicrophone() {
		open(song("MUSIC_1001", "月光下的约定", true));
		waitPlaying("月光下的约定");
		// UP opens the volume panel with focus on the accompaniment bar.
		press(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(View.VISIBLE, visibility(R.id.llSingVolumeController));
		assertTrue(activity.findViewById(R.id.sb_sing_accomp_volume).isFocused());
		SeekBar accomp = (SeekBar) activity.findViewById(R.id.sb_sing_accomp_volume);
		SeekBar mic = (SeekBar) activity.findViewById(R.id.sb_sing_microphone_volume);
		assertEquals(80, accomp.getProgress()); // default 0.8
		// RIGHT on the focused bar raises it above 80, and the label beside it shows the same
		// number.
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		int accompLevel = accomp.getProgress();
		assertTrue(accompLevel > 80);
		assertEquals("" + accompLevel, text(R.id.tv_sing_accomp_volume_prompt));

		// DOWN moves focus to the microphone bar; two LEFT presses lower it below 80 while the
		// song keeps playing.
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(activity.findViewById(R.id.sb_sing_microphone_volume).isFocused());
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		int micLevel = mic.getProgress();
		assertTrue(micLevel < 80);
		assertEquals("" + micLevel, text(R.id.tv_sing_microphone_volume_prompt));
		assertTrue(video.isPlaying()); // LEFT moved the bar, not the song

		// Levels are stored in the activity's private preferences as fractions of 100, e.g. a bar
		// at 85 stores 0.85, and the accompaniment level is also the video volume.
		android.content.SharedPreferences prefs = activity.getSharedPreferences("kuwoTV", Context.MODE_PRIVATE);
		assertEquals(accompLevel / 100F, prefs.getFloat("accompVolume", 0), 0.001F);
		assertEquals(micLevel / 100F, prefs.getFloat("microphoneVolume", 0), 0.001F);
		assertEquals(accompLevel / 100F, video.getVolume(), 0.001F);

		// With no key for 8100 ms the panel hides itself.
		idle(8100);
		assertEquals(View.INVISIBLE, visibility(R.id.llSingVolumeController));
	}

	@Test
	public void backClosesTheMenuThenAsksAndLeaves() throws Exception {
		open(song("MUSIC_1001", "月光下的约定", true));
		waitPlaying("月光下的约定");
		// The first BACK only closes the open menu; the activity keeps running.
		press(KeyEvent.KEYCODE_DPAD_CENTER);
		press(KeyEvent.KEYCODE_BACK);
		idle(500);
		assertEquals(View.INVISIBLE, visibility(R.id.ll_sing_play_controller));
		assertFalse(activity.isFinishing());

		// With the menu closed, BACK raises the exit dialog; Cancel dismisses it and playback goes
		// on.
		press(KeyEvent.KEYCODE_BACK);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您确定要退出演唱么？",
				((TextView) dialog.findViewById(R.id.tvPlayControllerExitPrompt)).getText().toString());
		dialog.findViewById(R.id.btPlayControllerExitCancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(video.isPlaying());

		// OK in a fresh exit dialog finishes the activity and stops the video.
		press(KeyEvent.KEYCODE_BACK);
		ShadowDialog.getLatestDialog().findViewById(R.id.btPlayControllerExitOk).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(video.isPlaying());
	}

	@Test
	public void anEmptyQueuePlaysRecommendedSongsUntilASongIsQueued() {
		// One song and nothing queued after it, so the next prompt shows the empty-queue text at
		// once.
		open(song("MUSIC_1003", "独自一首", false));
		waitPlaying("独自一首");
		assertEquals("已点歌曲为空，请点歌", text(R.id.tvSingNextMtvNamePrompt));

		// At the end of the only song a recommended one plays under a different prompt, the
		// next-song area is hidden and the queue stays empty.
		idle(video.getDuration());
		Backend.waitFor(() -> video.isPlaying() && "请您欣赏： ".equals(text(R.id.tvSingCurrentMtvNamePrompt)));
		assertEquals(View.INVISIBLE, visibility(R.id.rlSingNextMtvPrompt));
		assertEquals(0, playlist.getQueueSize());
		assertEquals("MUSIC_1003", playlist.getHistoryItem(0).rid);

		// A song queued during a recommended one takes over only when that one ends, and the
		// now-playing prompt returns.
		playlist.addToQueue(song("MUSIC_1002", "第二首", false));
		idle(video.getDuration());
		waitPlaying("第二首");
		assertEquals("正在播放： ", text(R.id.tvSingCurrentMtvNamePrompt));
	}

	@Test
	public void cachingOnStreamsThroughTheLocalProxyAndACachedFilePlaysFromDiskOffline() throws Exception {
		// External storage is mounted with free space registered so CacheFiles can create its
		// directory, which getCacheDir does before a file path is taken.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		CacheFiles.getCacheDir();
		// kw_cache_type 1 turns caching on for this test only; setUp writes 2 again for the next.
		CommonUtils.putPrefInt("kw_cache_type", 1).commit();
		File cached = CacheFiles.getDataFile("MUSIC_1001");
		// Deleted so the exists() check can only pass from this run's download.
		cached.delete();
		open(song("MUSIC_1001", "月光下的约定", true));
		waitPlaying("月光下的约定");
		Backend.waitFor(() -> cached.exists());
		// The whole stream, 65536 bytes, lands in the file; in megabytes that is 0.0625, which the
		// toast shows as 0.1 M.
		assertEquals(65536, cached.length());
		Backend.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvMessage)).getText()
				.toString().startsWith("本歌曲(共0.1 M)已缓存!"));
		// Destroyed and nulled here so tearDown does not destroy it again after the second open().
		controller.pause().stop().destroy();
		controller = null;

		// offline, a song the backend does not know but whose data file is cached
		File own = CacheFiles.getDataFile("MUSIC_9998");
		// 80000 zero bytes saved under the cache name of a song the backend does not know.
		FileOutputStream out = new FileOutputStream(own);
		out.write(new byte[80000]);
		out.close();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the player has only the cached file to play from.
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		playlist.clearQueue();
		open(song("MUSIC_9998", "本地缓存", false));
		waitPlaying("本地缓存");
		// 10000 ms is the duration the player reports for the 80000-byte cached file.
		assertEquals(10000, video.getDuration());
		// Removed so the file does not carry into other tests.
		own.delete();
	}

	@Test
	public void systemDecodePlaysThroughAndroidsVideoView() {
		// hardware_decode 1 moves playback to Android's VideoView under R.id.syssurface, whose
		// shadow the test drives by hand.
		CommonUtils.putPrefInt("hardware_decode", 1).commit();
		open(song("MUSIC_1001", "月光下的约定", true), song("MUSIC_1002", "第二首", false));
		final ShadowVideoView sys = Shadows.shadowOf((VideoView) activity.findViewById(R.id.syssurface));
		Backend.waitFor(() -> String.valueOf(sys.getVideoURIString()).endsWith("/media/MUSIC_1001.mkv"));
		// Calling the registered prepared listener makes the activity start the view and hide the
		// waiting overlay.
		sys.getOnPreparedListener().onPrepared(null);
		idle(10);
		assertTrue(((VideoView) activity.findViewById(R.id.syssurface)).isPlaying());
		assertEquals(View.GONE, visibility(R.id.llSingActivityWaiting));
		// Calling completion makes the activity load the queued song's URI and name it as current.
		sys.getOnCompletionListener().onCompletion(null);
		Backend.waitFor(() -> String.valueOf(sys.getVideoURIString()).endsWith("/media/MUSIC_1002.mkv"));
		assertEquals("第二首", text(R.id.tvSingCurrentMtvName));
	}

	@Test
	public void aSongWithoutUrlIsSkippedToTheNext() {
		// MUSIC_9999 has no URL on the backend, so it goes to history and the next song plays; a
		// nonzero duration shows that song really loaded.
		open(song("MUSIC_9999", "无此歌曲", false), song("MUSIC_1002", "第二首", false));
		waitPlaying("第二首");
		assertEquals("MUSIC_9999", playlist.getHistoryItem(0).rid);
		assertNotEquals(0, video.getDuration());
	}
}
