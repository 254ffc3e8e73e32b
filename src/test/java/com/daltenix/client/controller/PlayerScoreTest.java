/*
 * Drives PlayActivity under Robolectric. It queues a song flagged with a chart, opens the player,
 * turns scoring on from the menu, feeds the microphone a voice that follows the chart's first
 * line, and checks the line and total scores. The chart is fetched from the server and parsed with
 * ChartParser, so the voice follows the same first line the player scores. Time is advanced by
 * hand on the main looper, relative to the video's current position.
 */
package com.daltenix.client.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltenix.client.Backend;
import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.chart.ChartParser;
import com.daltenix.client.chart.Segment;
import com.daltenix.client.view.activity.PlayActivity;
import com.daltenix.client.view.widget.KwVideoView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Scoring in the real player: PlayActivity opens a song with a chart and the singer sings line 1. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScoreTest {

	@Test
	public void playerShowsLineScoreAndTotalAfterTheFirstLine() throws Exception {
		Backend.start();
		Backend.online();
		// The feed is installed before the player is built, so recording reads from it.
		MicFeed mic = MicFeed.install();
		Mtv mtv = new Mtv();
		mtv.rid = "MUSIC_1001";
		mtv.name = "月光下的约定";
		mtv.hasEcho = true;
		mtv.hasKdatx = true;
		// Clearing the queue first makes this the only song.
		PlaylistManager.getInstance().clearQueue();
		PlaylistManager.getInstance().playNow(mtv);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
		intent.putExtra("mtv", mtv);
		ActivityController<PlayActivity> player = Robolectric.buildActivity(PlayActivity.class, intent).setup();
		PlayActivity activity = player.get();
		final KwVideoView video = (KwVideoView) activity.findViewById(R.id.surface);
		final ImageView icon = (ImageView) activity.findViewById(R.id.ivSingMenuScoreMtv);
		// Scoring can be switched on only once playback runs and the score icon shows its scoring
		// drawable.
		Backend.waitFor(() -> video.isPlaying() && icon.getDrawable() != null
				&& shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.score_mtv_selector);

		icon.performClick(); // menu "score" (the first click opens the menu bar if it is hidden)
		if (activity.findViewById(R.id.llSingScore).getVisibility() != View.VISIBLE)
			icon.performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llSingScore).getVisibility());

		Segment first;
		try (InputStream in = new URL(Backend.start()
				+ "/lyrics.music.example/wmv.dat?id=MUSIC_1001&type=kdatx").openStream()) {
			first = (Segment) new ChartParser().parse(in.readAllBytes()).getItems().get(0);
		}
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		mic.push(MicFeed.sing(first));
		// Every sample must be taken by the record thread before time moves on; otherwise the line
		// could be scored without the voice.
		mic.awaitDrained();
		// Idles to 100 ms past the line's end: for a line ending at 3000 ms with the video at 400
		// ms, that is 2700 ms.
		ShadowLooper.idleMainLooper(first.getStart() + first.getDuration() + 100 - video.getCurrentPosition(),
				TimeUnit.MILLISECONDS);

		String score = ((TextView) activity.findViewById(R.id.tvSingSingleScore)).getText().toString();
		// After a single line, the total equals that line's score.
		assertTrue("line score " + score, Integer.parseInt(score) >= 85);
		assertEquals(score, ((TextView) activity.findViewById(R.id.tvSingTotalScore)).getText().toString());
		player.pause().stop().destroy();
	}
}
