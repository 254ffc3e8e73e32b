package com.daltenix.client.controller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.daltenix.client.media.MediaInfo;
import com.daltenix.client.utils.LocalProxyServer;
import com.umeng.analytics.MobclickAgent;

final class PlayerMessageHandler extends Handler
{
  private MtvPlayerController player;

  PlayerMessageHandler(MtvPlayerController playerController)
  {
    player = playerController;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    // what 5 acts only when playback has not started and the message carries a MediaInfo. With a
    // LocalProxyServer the cache type becomes 2; otherwise the timeout is reported and cacheType is kept.
    case MtvPlayerController.P2P_TIMEOUT:
      if ((!player.isPlayingSafely()) && (msg.obj != null)) {
        int cacheType = player.cacheType;
        if ((player.proxy != null) && (player.proxy instanceof LocalProxyServer)) {
          cacheType = 2;
        }
        else {
          MobclickAgent.onEvent(player.activity, "KS_UMENG_PLAY_MUSIC_P2P_TIMEOUT");
        }

        Log.e("BasePlayerController", "proxy time out cacheType:" + cacheType);
        MtvPlayerController.startPlayback(player, (MediaInfo)msg.obj, cacheType, false);
        return;
      }
      break;
    // what 1 hides the volume controller only when it is visible.
    case MtvPlayerController.HIDE_VOLUME:
      if (player.volumeController.getVisibility() == View.VISIBLE)
        player.hideVolumeController();
      break;
    // what 3 and what 4 both refresh the play state.
    case 3:
    case 4:
      MtvPlayerController.togglePlayPause(player);
    }
  }
}
