/*
 * Runnable that copies the player's position into the progress bar and the played and total time
 * labels. The waiting layout is also hidden once hardware-decoded playback is under way.
 */
package com.daltenix.client.controller;

import android.view.View;

import cn.zenrevik.base.config.AppConfig;
import com.common.util.CommonUtils;

final class ProgressUpdateRunnable implements Runnable
{
  private MtvPlayerController player;

  ProgressUpdateRunnable(MtvPlayerController playerController)
  {
    player = playerController;
  }

  @Override
  public final void run()
  {
    // Nothing is updated unless the player is playing and AppConfig reports the app active.
    if ((this.player.isPlayingSafely()) && (AppConfig.getInstance().isActive())) {
      // The position is also stored in openTime on the controller, so other code sees the last
      // value drawn.
      this.player.openTime = this.player.player.getCurrentPosition();
      this.player.progressBar.setProgress((int)this.player.openTime);
      // The played label only moves while the position is within the duration; the total label is
      // set on every run.
      if (this.player.openTime <= this.player.player.getDuration()) {
        this.player.playedTimeText.setText(CommonUtils.formatDuration(this.player.openTime));
      }
      this.player.totalTimeText.setText(CommonUtils.formatDuration(this.player.player.getDuration()));

      // With hardwareDecode 1, the waiting layout hides once the position is past 500.
      if ((this.player.hardwareDecode == 1) && (this.player.waitingLayout.getVisibility() == View.VISIBLE) && (this.player.openTime > 500L))
        this.player.waitingLayout.setVisibility(View.GONE);
    }
  }
}
