/*
 * Image-load listener that fades a view in over 500 ms the first time a uri finishes loading with
 * a bitmap, and sets the bitmap directly on every later load of that uri.
 */
package com.daltenix.client.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class FadeInImageListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener
{
  /**
   * Static, so every instance shares one record of uris already faded in; it is synchronized and
   * only ever grows.
   */
  private static List loadedUris = Collections.synchronizedList(new LinkedList());

  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
    // A null bitmap leaves the view untouched.
    if (bitmap != null)
    {
      ImageView imageView = (ImageView)view;
      boolean first = !loadedUris.contains(imageUri);
      if (first)
      {
        com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
        loadedUris.add(imageUri);
      }
      else
      {
        imageView.setImageBitmap(bitmap);
      }
    }
  }
}
