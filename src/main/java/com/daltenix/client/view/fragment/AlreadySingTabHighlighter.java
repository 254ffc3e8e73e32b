/*
 * Delayed task that TabFocusChangeListener posts when the prepare tab gains focus; it turns the
 * already-sung tab's text white.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;

final class AlreadySingTabHighlighter implements Runnable {
  private TabFocusChangeListener listener;

  AlreadySingTabHighlighter(TabFocusChangeListener listener) {
      this.listener = listener;
  }

  @Override
  public final void run() {
      listener.fragment.alreadySingTab.setTextColor(Color.WHITE);
  }
}
