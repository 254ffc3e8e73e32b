/*
 * Runnable that starts playback of one MediaInfo through MtvPlayerController with the controller's
 * current cache type.
 */
package com.daltenix.client.controller;

import com.daltenix.client.media.MediaInfo;

final class PlayItemRunnable implements Runnable
{
  private Object data;
  private MtvPlayerController player;

  PlayItemRunnable(MtvPlayerController playerController, Object paramObject)
  {
    player = playerController;
    // Kept as Object but cast to MediaInfo when run, so only a MediaInfo may be passed.
    this.data = paramObject;
  }

  @Override
  public final void run()
  {
    // The cache type is read when the runnable runs, not when it is built.
    MtvPlayerController.startPlayback(player, (MediaInfo)this.data, player.cacheType, false);
  }
}
