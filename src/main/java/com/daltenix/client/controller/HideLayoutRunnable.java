/*
 * Runnable that hides the player's order platform container, leaving its layout space in place.
 */
package com.daltenix.client.controller;

import android.view.View;

final class HideLayoutRunnable implements Runnable
{
  private MtvPlayerController player;

  HideLayoutRunnable(MtvPlayerController playerController)
  {
    player = playerController;
  }

  @Override
  public final void run()
  {
	player.orderPlatformContainer.setVisibility(View.INVISIBLE);
  }
}
