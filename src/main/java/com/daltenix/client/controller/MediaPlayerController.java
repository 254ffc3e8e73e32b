/*
 * Binds the player controller logic to the VideoSurfaceView in the activity's layout: initViews
 * registers this object as the view's buffering, error, info, completion and prepared listener and
 * then hands itself to the view. Each MediaPlayer callback forwards to the matching
 * MtvPlayerController hook and returns its result, while buffering updates are ignored.
 */
package com.daltenix.client.controller;

import android.app.Activity;
import android.media.MediaPlayer;

import com.daltenix.client.R;
import com.daltenix.client.view.widget.VideoSurfaceView;

/**
 * 以Android的MediaPlayer实现播放器
 */
public final class MediaPlayerController extends MtvPlayerController implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		MediaPlayer.OnPreparedListener {

	public MediaPlayerController(Activity activity) {
		super(activity);
		// The view is looked up in the constructor, so the activity's content view must already be
		// set when this controller is built.
		player = (VideoSurfaceView) activity.findViewById(R.id.konkasurface);
	}
	
	@Override
	public final void initViews() {
		// The base setup runs before the listeners are attached to the player view.
		super.initViews();
		player.setParameter(2, 0);
		player.setOnBufferingUpdateListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnCompletionListener(this);
		player.setOnPreparedListener(this);
		player.setPlayerController(this);
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		// The return value tells MediaPlayer whether the error was handled.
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
	public final void onPrepared(MediaPlayer mp) {
		super.onPrepared2();
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

}
