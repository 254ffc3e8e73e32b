/*
 * Acts as the image-loader listener that decides how a finished bitmap appears in its ImageView,
 * and it remembers URIs across all instances.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

// Fades an image in the first time its URI is loaded; later loads are shown directly.
final class FadeInImageListener extends SimpleImageLoadingListener
{
  /**
   * Every instance shares this list, and it is synchronized. It gains one entry per new URI and
   * nothing here removes entries.
   */
  private static List loadedUris = Collections.synchronizedList(new LinkedList());

  @Override
  public final void onLoadingComplete(String paramString, View paramView, Bitmap paramBitmap)
  {
    // A null bitmap from a failed load leaves the view as it is.
    if (paramBitmap != null)
    {
      ImageView localImageView = (ImageView)paramView;
      if (!loadedUris.contains(paramString))
      {
        // Fades the view in over 500 ms and then records the URI, so later loads of the same URI
        // skip the fade.
        FadeInBitmapDisplayer.animate(localImageView, 500);
        loadedUris.add(paramString);
      }
      else
      {
        localImageView.setImageBitmap(paramBitmap);
      }
    }
  }
}
