/*
 * Drives singing scores end to end on a bare Activity that holds the video view, the score icon
 * and the inflated score panel. Both controllers are started in setUp and stopped and destroyed in
 * tearDown. open posts a 1012 Message carrying a Mtv on the default EventBus, and the tests then
 * wait on the icon's drawable to tell whether a chart was found. scoreLine advances the main
 * looper across one chart line while MicFeed supplies a tone or silence, and the panel's texts are
 * read back afterwards. The last test drives a SingRecorder directly to see which thread delivers
 * buffers after a stop and a restart.
 */
package com.daltenix.client.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltenix.client.Backend;
import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.SingRecorder;
import com.daltenix.client.chart.ChartData;
import com.daltenix.client.chart.ChartParser;
import com.daltenix.client.chart.Segment;
import com.daltenix.client.view.widget.KwVideoView;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Scoring through SingController2 and SingController on a real activity: chart download (1012),
 * the 100 ms ticker over the video position, the microphone (ShadowAudioRecord fed by MicFeed)
 * and the score panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SingScoreTest {
	private Activity activity;
	private KwVideoView video;
	private ImageView icon;
	private SingController2 lyric;
	private SingController sing;
	private MicFeed mic;

	@Before
	public void setUp() {
		// Later calls to Backend.start() are used for their return value, the base URL that chart
		// and media requests are built on.
		Backend.start();
		mic = MicFeed.install();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		video = new KwVideoView(activity);
		// The ids are set by hand so that findViewById on the activity resolves these two views;
		// the panel's ids come from the inflated layout.
		video.setId(R.id.surface);
		root.addView(video);
		icon = new ImageView(activity);
		icon.setId(R.id.ivSingMenuScoreMtv);
		root.addView(icon);
		activity.getLayoutInflater().inflate(R.layout.sing_score_panel, root);
		activity.setContentView(root);
		lyric = new SingController2(activity);
		// SingController is given the SingController2 instance, so the lyric controller is built
		// first, and both are started in that same order.
		sing = new SingController(activity, lyric);
		lyric.onStart();
		sing.onStart();
	}

	@After
	public void tearDown() {
		lyric.onStop();
		sing.onStop();
		sing.onDestroy();
		lyric.onDestroy();
	}

	/**
	 * Only rid is set on the Mtv, and the outcome is observed through the icon's drawable and the
	 * panel, not through a return value.
	 */
	private void open(String rid) {
		Mtv mtv = new Mtv();
		mtv.rid = rid;
		Message msg = new Message();
		msg.what = 1012;
		msg.obj = mtv;
		EventBus.getDefault().post(msg);
	}

	private boolean iconIs(int res) {
		// False while no drawable is set, so a waitFor on it keeps polling until the controllers
		// have chosen an icon.
		return icon.getDrawable() != null
				&& shadowOf(icon.getDrawable()).getCreatedFromResId() == res;
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Sings the line (or stays silent) from its start until just after its end. */
	private void scoreLine(Segment line, boolean singing) throws Exception {
		// After one idle tick the looper has had a chance to start the line before any samples are
		// pushed.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // the ticker starts the line
		// The silent buffer has RATE / 10 zero samples per weight, so a line with 20 weights gets
		// 2 * RATE samples of silence.
		mic.push(singing ? MicFeed.sing(line) : new short[line.getWeights().length * MicFeed.RATE / 10]);
		// The feed is drained before the position is read, so the time left is measured from where
		// playback really is.
		mic.awaitDrained();
		long now = video.getCurrentPosition();
		// Idles to 100 ms past the line's end: with start 5000, duration 3000 and a position of
		// 5400 it idles 2700 ms.
		ShadowLooper.idleMainLooper(line.getStart() + line.getDuration() + 100 - now,
				TimeUnit.MILLISECONDS);
	}

	@Test
	public void songWithChart_showsLineScoreAndTotal_toneBeatsSilence() throws Exception {
		open("MUSIC_1001");
		// The selector drawable is the with-chart outcome of the 1012 for MUSIC_1001, so the chart
		// is in place before the test reads it itself.
		Backend.waitFor(() -> iconIs(R.drawable.score_mtv_selector));
		byte[] chart;
		// The same chart is downloaded and parsed here only to learn the first line's start,
		// duration and weights for scoreLine.
		try (InputStream in = new URL(Backend.start()
				+ "/lyrics.music.example/wmv.dat?id=MUSIC_1001&type=kdatx").openStream()) {
			chart = in.readAllBytes();
		}
		ChartData data = new ChartParser().parse(chart);
		Segment first = (Segment) data.getItems().get(0);

		video.setVideoURI(Uri.parse(Backend.start() + "/media/MUSIC_1001.mkv"));
		// scoreLine reads the video position, so playback has to be running first.
		Backend.waitFor(video::isPlaying);

		scoreLine(first, true);
		int sung = Integer.parseInt(text(R.id.tvSingSingleScore));
		assertTrue("line sung at the chart's pitch: " + sung, sung >= 85);
		assertEquals("(太棒了！)", text(R.id.tvSingSingleScoreMessage));
		// After a single line, the total equals that line's score.
		assertEquals(String.valueOf(sung), text(R.id.tvSingTotalScore));

		// replay (seek to 0) and stay silent over the same line
		video.seekTo(0);
		// The same line is scored again after the seek, which gives a second line score for the
		// total.
		scoreLine(first, false);
		int silent = Integer.parseInt(text(R.id.tvSingSingleScore));
		assertTrue("silence " + silent + " vs tone " + sung, silent < 30 && silent < sung);
		assertEquals("(雷死了!)", text(R.id.tvSingSingleScoreMessage));
		// The total is the rounded mean of the line scores: 90 and 10 give 50, and 91 and 10 give
		// round(50.5) = 51.
		assertEquals(String.valueOf(Math.round((sung + silent) / 2f)), text(R.id.tvSingTotalScore));
	}

	@Test
	public void songWithoutChart_disablesScoreIconAndHidesPanel() {
		View panel = activity.findViewById(R.id.llSingScore);
		// The panel is made visible first, so a GONE afterwards can only come from the handling of
		// a song with no chart.
		panel.setVisibility(View.VISIBLE);
		open("MUSIC_1003");
		Backend.waitFor(() -> iconIs(R.drawable.score_mtv_disable));
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void recordingStoppedAndStartedAgainCapturesOnItsNewThreadOnly() throws Exception {
		// The controller is stopped so that it is not running while the recorder built here reads;
		// tearDown stops it again.
		sing.onStop();
		// A concurrent set, because the listener adds to it on capture threads while the test
		// thread reads and clears it.
		Set<Thread> readers = ConcurrentHashMap.newKeySet();
		CountDownLatch firstBuffer = new CountDownLatch(1);
		CountDownLatch restarted = new CountDownLatch(1);
		SingRecorder recorder = new SingRecorder();
		recorder.setListener(data -> { // a listener that holds its buffers until the restart (200 ms at most)
			readers.add(Thread.currentThread());
			firstBuffer.countDown();
			try {
				// The wait is bounded, so a listener call still returns when no restart arrives.
				restarted.await(200, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
			}
		});
		recorder.startRecording();
		// One RATE-long buffer is enough to make the first capture thread call the listener.
		mic.push(new short[MicFeed.RATE]);
		firstBuffer.await();
		// The first reader is kept and the set is cleared, so that afterwards it only collects
		// threads that delivered after the restart began.
		Thread first = readers.iterator().next();
		readers.clear();
		// Stop and start both happen while the first listener call is still blocked on restarted;
		// counting down only afterwards releases it.
		recorder.stopRecording();
		recorder.startRecording();
		restarted.countDown();
		mic.awaitDrained();
		recorder.stopRecording();
		// The old thread must not deliver again, and exactly one thread, the new capture thread,
		// must have delivered the rest.
		assertFalse("the stopped capture thread reads on", readers.contains(first));
		assertEquals(1, readers.size());
	}
}
