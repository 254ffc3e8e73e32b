package com.daltenix.client.controller;

import android.view.View;

final class HideBottomControllerRunnable implements Runnable
{
  private MtvPlayerController player;

  HideBottomControllerRunnable(MtvPlayerController playerController)
  {
    player = playerController;
  }

  @Override
  public final void run()
  {
	// Hides the bottom controller and gives focus back to the player view.
	player.bottomController.setVisibility(View.INVISIBLE);
	player.player.requestFocus();
  }
}
