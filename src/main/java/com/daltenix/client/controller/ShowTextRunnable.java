/*
 * Runnable that refreshes the ordered songs fragment and then shows a text toast at the bottom
 * centre of the screen.
 */
package com.daltenix.client.controller;

import android.text.SpannableStringBuilder;
import android.view.Gravity;

import com.daltenix.client.utils.ToastUtils;

final class ShowTextRunnable implements Runnable
{
  private MtvPlayerController player;
  private SpannableStringBuilder text;

  ShowTextRunnable(MtvPlayerController playerController, SpannableStringBuilder text)
  {
    player = playerController;
    this.text = text;
  }

  @Override
  public final void run()
  {
    // The fragment step is skipped when no ordered fragment is attached, but the toast is shown
    // either way.
    if (player. orderedFragment != null) {
      player. orderedFragment. onQueueChanged();
      // After the queue refresh, focus moves to the first tab.
      player. orderedFragment. focusCurrentTab(0);
    }
    ToastUtils.showToast(text, true, true, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
  }
}
