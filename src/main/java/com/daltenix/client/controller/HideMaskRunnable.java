/*
 * Runnable that hides the player's ordered list container, leaving its layout space in place.
 */
package com.daltenix.client.controller;

import android.view.View;

final class HideMaskRunnable implements Runnable
{
  private MtvPlayerController player;

  HideMaskRunnable(MtvPlayerController playerController)
  {
    player = playerController;
  }

  @Override
  public final void run()
  {
	player.orderedListContainer.setVisibility(View.INVISIBLE);
  }
}
