/*
 * Playback screen whose layout and video controller both follow DeviceAudioSetup.getDecodeType(),
 * with KONKA, SYSTEM and any other value as the fallback. initPlayer opens the karaoke device and
 * registers two sing controllers and one video controller. onDestroy releases the device before
 * the base class tears down. Resume and pause report page start and end to both analytics
 * trackers.
 */
package com.daltenix.client.view.activity;

import android.os.Bundle;

import com.stats.page.tracking.PageTracker;
import com.daltenix.client.R;
import com.daltenix.client.context.DecodeMode;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.controller.MediaPlayerController;
import com.daltenix.client.controller.SingController;
import com.daltenix.client.controller.SingController2;
import com.daltenix.client.controller.VideoPlayController;
import com.daltenix.client.controller.VideoPlayerController;
import com.umeng.analytics.MobclickAgent;

public class PlayActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle paramBundle) {
		int type = DeviceAudioSetup.getDecodeType();
		// The content view is set before super.onCreate runs, so the base class's onCreate finds
		// the chosen layout already in place.
		if (type == DecodeMode.KONKA)
			setContentView(R.layout.play_activity_konka);
		else if (type == DecodeMode.SYSTEM)
			setContentView(R.layout.play_activity_sys);
		else
			setContentView(R.layout.play_activity_kw);
		super.onCreate(paramBundle);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		PageTracker.onPageStart(this, "play page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		PageTracker.onPageEnd();
	}

	@Override
	protected final void initPlayer() {
		super.initPlayer();
		DeviceAudioSetup.initKaraokeDevice(this);
		// SingController2 is built first because SingController takes it in its constructor, and
		// it is also registered first.
		SingController2 singController2 = new SingController2(this);
		SingController singController = new SingController(this, singController2);
		addController(singController2);
		addController(singController);
		int decodeMode = DeviceAudioSetup.getDecodeType();
		// The video controller depends on the device's decode mode
		if (decodeMode == DecodeMode.KONKA) {
			addController(new MediaPlayerController(this));
		} else if (decodeMode == DecodeMode.SYSTEM) {
			addController(new VideoPlayerController(this));
		} else {
			// Any decode type other than KONKA or SYSTEM gets VideoPlayController, in line with
			// the play_activity_kw layout chosen in onCreate.
			addController(new VideoPlayController(this));
		}
	}

	@Override
	protected void onDestroy() {
		// The device is released before super.onDestroy, the reverse of initPlayer, where it is
		// set up after super.initPlayer.
		DeviceAudioSetup.releaseKaraokeDevice(this);
		super.onDestroy();
	}
}
