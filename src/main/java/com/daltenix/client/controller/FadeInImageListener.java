package com.daltenix.client.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Works like CategoryFadeInImageListener but keeps its own uri list. A uri already shown in one
 * grid is still new to the other.
 */
public final class FadeInImageListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener
{
  private static List loadedUris = Collections.synchronizedList(new LinkedList());

  @Override
  public final void onLoadingComplete(String name, View imageView, Bitmap bitmap)
  {
    // A null bitmap is ignored and its uri is not recorded.
    if (bitmap != null)
    {
      ImageView imageView1 = (ImageView)imageView;
      boolean first = !loadedUris.contains(name);
      if (first)
      {
        com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView1, 500);
        loadedUris.add(name);
      }
      else
      {
        imageView1.setImageBitmap(bitmap);
      }
    }
  }
}
