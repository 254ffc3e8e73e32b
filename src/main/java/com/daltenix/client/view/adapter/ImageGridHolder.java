package com.daltenix.client.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached image and title views, kept in the cell's tag.
 */
final class ImageGridHolder
{
  ImageView image;
  TextView title;

  private ImageGridHolder()
  {
  }

  ImageGridHolder(byte b)
  {
    this();
  }
}
