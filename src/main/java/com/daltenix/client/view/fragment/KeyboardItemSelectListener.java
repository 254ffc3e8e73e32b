/*
 * Remembers the selected grid cell in DigitalKeyboardFragment.selectedItemView, which
 * KeyboardFocusListener uses to restore or clear the highlight.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.widget.AdapterView;

final class KeyboardItemSelectListener
  implements AdapterView.OnItemSelectedListener
{
  private DigitalKeyboardFragment fragment;

  KeyboardItemSelectListener(DigitalKeyboardFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onItemSelected(AdapterView parent, View view, int position, long id)
  {
    this.fragment.selectedItemView = view;
  }

  /**
   * Losing the selection keeps the last remembered view.
   */
  public final void onNothingSelected(AdapterView parent)
  {
  }
}
