package com.daltenix.client.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * On the first display of a uri, the view fades in over 500 ms. Later displays of the same uri set
 * the bitmap directly.
 */
public final class CategoryFadeInImageListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener
{
  /**
   * This list is static and synchronized, so all instances and threads share it. Nothing here
   * removes entries.
   */
  static final List loadedUris = Collections.synchronizedList(new LinkedList());

  @Override
  public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
  {
    // A null bitmap is ignored and its uri is not recorded.
    if (loadedImage != null)
    {
      ImageView imageView = (ImageView)view;
      boolean firstDisplay = !loadedUris.contains(imageUri);
      if (firstDisplay)
      {
        com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
        loadedUris.add(imageUri);
      }
      else
      {
        imageView.setImageBitmap(loadedImage);
      }
    }
  }
}
