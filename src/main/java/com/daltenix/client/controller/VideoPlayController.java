/*
 * Connects the VideoSurfaceView's MediaPlayer callbacks and touches to the MtvPlayerController
 * base. Errors, info, completion and preparation go to the base's handlers, and a touch-down
 * triggers remote action 0.
 */
package com.daltenix.client.controller;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.daltenix.client.R;
import com.daltenix.client.view.widget.VideoSurfaceView;

/**
 * 视频播放流程控制
 * 
 */
public final class VideoPlayController extends MtvPlayerController implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener, View.OnTouchListener {

	public VideoPlayController(Activity activity) {
		super(activity);
		// initViews dereferences player, so it relies on this lookup having found the view.
		player = (VideoSurfaceView) activity.findViewById(R.id.surface);
	}

	@Override
	public final void initViews() {

		super.initViews();
		player.setDisplayMode(2, 0);
		player.setOnBufferingUpdateListener(this);
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnPreparedListener(this);
		player.setOnTouchListener(this);
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		return super.onPlayerError(what, extra);
	}

	@Override
	public final boolean onInfo(MediaPlayer mp, int what, int extra) {
		return super.onPlayerInfo(what, extra);
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		super.onCompletion2();
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		super.onPrepared2();

	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Only the press triggers the action, not moves or releases; returning false leaves the
		// touch for other handling.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			this.onRemoteAction(0);
		return false;
	}

}
