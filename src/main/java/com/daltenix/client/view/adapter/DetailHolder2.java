/*
 * Keeps a row's views, found once at inflation, so getView reuses them from the view tag; the byte
 * argument is ignored.
 */
package com.daltenix.client.view.adapter;

import android.view.View;
import android.widget.TextView;

final class DetailHolder2
{
  View addButton;
  View addToMysongButton;
  TextView artistText;
  View localButton;
  TextView nameText;
  TextView serialText;
  View singButton;

  private DetailHolder2()
  {
  }

  DetailHolder2(byte b)
  {
    this();
  }
}
