/*
 * Adapts Vitamio's VideoView to the PlayerControl interface, so a PlayerController can drive
 * playback and get its events without handling Vitamio types. Position, duration and seek calls
 * forward straight to the inherited player methods. Each listener setter casts the controller to
 * the matching listener type before registering it, and the view keeps no state of its own.
 */
package com.daltenix.client.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.daltenix.client.controller.PlayerController;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

public class VitamioVideoView extends VideoView implements PlayerControl
{

	public VitamioVideoView(Context context)
	{
		super(context);
	}

	public VitamioVideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public VitamioVideoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	// The controller is expected to implement the matching listener interface.
	@Override
	public void setOnBufferingUpdateListener(PlayerController controller)
	{
		// The cast is checked when this setter runs, so a controller that lacks the interface
		// throws a ClassCastException here rather than later when an event fires.
		setOnBufferingUpdateListener((MediaPlayer.OnBufferingUpdateListener) controller);
	}

	@Override
	public long getPlayerCurrentPosition()
	{
		return getCurrentPosition();
	}

	@Override
	public long getPlayerDuration()
	{
		return getDuration();
	}

	@Override
	public void seekPlayerTo(long pos)
	{
		seekTo(pos);
	}

	@Override
	public void setOnErrorListener(PlayerController controller)
	{
		setOnErrorListener((MediaPlayer.OnErrorListener) controller);
	}

	@Override
	public void setOnCompletionListener(PlayerController controller)
	{
		setOnCompletionListener((MediaPlayer.OnCompletionListener) controller);
	}

	@Override
	public void setOnPreparedListener(PlayerController controller)
	{
		setOnPreparedListener((MediaPlayer.OnPreparedListener) controller);
	}

	@Override
	public void setOnTouchListener(PlayerController controller)
	{
		// Touch events use the Android View listener rather than a Vitamio one, so the controller
		// must also implement View.OnTouchListener.
		setOnTouchListener((View.OnTouchListener) controller);
	}

	@Override
	public void setOnInfoListener(PlayerController controller)
	{
		setOnInfoListener((MediaPlayer.OnInfoListener) controller);
	}

	@Override
	public void applyVideoLayout(int layout, int aspectRatio)
	{
		setVideoLayout(layout, aspectRatio);
	}

}
