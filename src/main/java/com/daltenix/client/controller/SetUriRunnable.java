/*
 * Runnable that sets the stored uri as the video source of the controller's player when it runs.
 */
package com.daltenix.client.controller;

import android.net.Uri;

final class SetUriRunnable implements Runnable
{
  private boolean autoPlay;
  private MtvPlayerController player;
  private Uri uri;

  SetUriRunnable(MtvPlayerController playerController, boolean autoPlay, Uri uri)
  {
    player = playerController;
    this.autoPlay = autoPlay;
    this.uri = uri;
  }

  @Override
  public final void run()
  {
    player.player.setVideoURI(uri);
  }
}
