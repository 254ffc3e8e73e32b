/*
 * Delayed task that PlatformTabFocusChangeListener posts when the platform prepare tab gains
 * focus; it whitens the already-sung tab.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;

final class PlatformAlreadySingHighlighter implements Runnable {
  private PlatformTabFocusChangeListener listener;

  PlatformAlreadySingHighlighter(PlatformTabFocusChangeListener listener) {
      this.listener = listener;
  }

  @Override
  public final void run() {
      listener.fragment.alreadySingTab.setTextColor(Color.WHITE);
  }
}
