package com.daltenix.client.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached image and title views, kept in the row's tag.
 */
final class ImageListHolder
{
  ImageView image;
  TextView title;

  private ImageListHolder()
  {
  }

  ImageListHolder(byte b)
  {
    this();
  }
}
