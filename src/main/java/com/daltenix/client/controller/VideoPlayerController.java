/*
 * Binds the VideoSurfaceView found in the activity to the MtvPlayerController flow. It registers
 * itself as each media and touch listener and passes the events on to the superclass handlers.
 * Construction must come first, so that player is set before initViews registers the listeners.
 */
package com.daltenix.client.controller;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;

import com.daltenix.client.R;
import com.daltenix.client.view.widget.VideoSurfaceView;

public final class VideoPlayerController extends MtvPlayerController
  implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnTouchListener
{
  public VideoPlayerController(Activity paramActivity)
  {
    super(paramActivity);
    // The activity layout must hold a VideoSurfaceView with id syssurface.
    this.player = ((VideoSurfaceView)paramActivity.findViewById(R.id.syssurface));
  }

  @Override
  public final void initViews()
  {
    // The superclass views are set up before this class adds the layout mode and listeners.
    super.initViews();
    this.player.setVideoLayout(2, 0);
    this.player.setOnBufferingUpdateListener(this);
    this.player.setOnCompletionListener(this);
    this.player.setOnErrorListener(this);
    this.player.setOnInfoListener(this);
    this.player.setOnPreparedListener(this);
    this.player.setTouchListener(this);
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra)
  {
    // The superclass result is returned, which tells MediaPlayer whether the error was handled.
    return super.onPlayerError(what, extra);
  }

  @Override
  public final boolean onInfo(MediaPlayer mp, int what, int extra)
  {
    // Any info event hides the waiting layout; false reports the event as not handled.
    this.waitingLayout.setVisibility(View.GONE);
    updatePlayButton();
    return false;
  }

  @Override
  public final void onBufferingUpdate(MediaPlayer player, int percent)
  {
  }

  @Override
  public final void onCompletion(MediaPlayer player)
  {
    super.onCompletion2();
  }

  @Override
  public final void onPrepared(MediaPlayer player)
  {
    // The superclass prepare handling runs before playback is started.
    super.onPrepared2();
    this.player.start();
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    // The touch action code is handled as a remote action; a true result consumes the event.
    return super.onRemoteAction(event.getAction());
  }
}
