/*
 * Delayed task that TabFocusChangeListener posts when the already-sung tab gains focus; it whitens
 * the prepare tab.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;

final class PrepareSingTabHighlighter implements Runnable {
  private TabFocusChangeListener listener;

  PrepareSingTabHighlighter(TabFocusChangeListener listener) {
      this.listener = listener;
  }

  @Override
  public final void run() {
      listener.fragment.prepareSingTab.setTextColor(Color.WHITE);
  }
}
