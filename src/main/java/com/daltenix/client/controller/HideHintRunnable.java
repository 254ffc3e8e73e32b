/*
 * Runnable that hides the player's bottom controller and hands focus back to the player view.
 */
package com.daltenix.client.controller;

import android.view.View;

final class HideHintRunnable implements Runnable
{
  private MtvPlayerController player;

  HideHintRunnable(MtvPlayerController playerController)
  {
    player = playerController;
  }

  @Override
  public final void run()
  {
	// INVISIBLE keeps the controller's layout space, unlike GONE.
	player.bottomController.setVisibility(View.INVISIBLE);
	player.player.requestFocus();
  }
}
