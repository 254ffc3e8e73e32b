package com.daltenix.client.controller;

import android.view.View;

final class HideOrderPlatformRunnable implements Runnable
{
  private MtvPlayerController player;

  HideOrderPlatformRunnable(MtvPlayerController playerController)
  {
    player = playerController;
  }

  @Override
  public final void run()
  {
	// Hides the order platform container and leaves focus where it is.
	player.orderPlatformContainer.setVisibility(View.INVISIBLE);
  }
}
