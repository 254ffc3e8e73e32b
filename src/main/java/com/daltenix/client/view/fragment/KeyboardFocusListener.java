/*
 * Shows or clears the focus highlight on DigitalKeyboardFragment's letter grid as the grid gains
 * or loses focus, using the fragment's selectedItemView, firstFocusPending and pinyinGrid.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.R;

final class KeyboardFocusListener
  implements View.OnFocusChangeListener
{
  private DigitalKeyboardFragment fragment;

  KeyboardFocusListener(DigitalKeyboardFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onFocusChange(View view, boolean hasFocus)
  {
    // On gain, a remembered selection is highlighted; with none, the first visible cell is
    // highlighted, except on the very first gain, which only clears firstFocusPending.
    if (hasFocus) {
      if (this.fragment.selectedItemView != null) {
        this.fragment.selectedItemView.findViewById(R.id.tvSingerLetterView).setBackgroundResource(R.drawable.hot_keyword_item_selector);
      } else if (!this.fragment.firstFocusPending) {
        if (this.fragment.pinyinGrid.getChildAt(0) != null) {
          this.fragment.pinyinGrid.getChildAt(0).findViewById(R.id.tvSingerLetterView)
            .setBackgroundResource(R.drawable.hot_keyword_item_selector);
        }
      }
      else
        this.fragment.firstFocusPending = false;
    }
    else if (this.fragment.selectedItemView != null)
      this.fragment.selectedItemView.findViewById(R.id.tvSingerLetterView)
        .setBackgroundResource(R.drawable.hot_keyword_item_selector_transparent);
  }
}
