package com.daltenix.client.view.fragment;

/**
 * Posted when the already tab gains focus, and whitens the prepare tab's label.
 */
final class PrepareSingTabHighlighter implements Runnable {
  private TabFocusChangeListener listener;

  PrepareSingTabHighlighter(TabFocusChangeListener listener) {
      this.listener = listener;
  }

  @Override
  public final void run() {
      listener.fragment.prepareSingTab.setTextColor(0xFFFFFFFF);
  }
}
