/*
 * Delayed task that PlatformTabFocusChangeListener posts when the platform already-sung tab gains
 * focus; it whitens the prepare tab.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;

final class PlatformPrepareSingHighlighter implements Runnable {
  private PlatformTabFocusChangeListener listener;

  PlatformPrepareSingHighlighter(PlatformTabFocusChangeListener listener) {
      this.listener = listener;
  }

  @Override
  public final void run() {
      listener.fragment.prepareSingTab.setTextColor(Color.WHITE);
  }
}
