/*
 * Keeps a platform row's name view, found once at inflation, for reuse from the view tag.
 */
package com.daltenix.client.view.adapter;

import android.widget.TextView;

final class PlatformHolder
{
  TextView nameText;

  private PlatformHolder()
  {
  }

  PlatformHolder(byte b)
  {
    this();
  }
}
