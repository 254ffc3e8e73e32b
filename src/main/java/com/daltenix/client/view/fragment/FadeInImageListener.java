package com.daltenix.client.view.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

// Fades an image in the first time its URI is loaded; later loads are shown directly.
final class FadeInImageListener extends com.f.a.b.a.j
{
  /**
   * Static, so every listener instance shares it, and it is never cleared: each URI fades in at
   * most once for the life of the process.
   */
  private static List loadedUris = Collections.synchronizedList(new LinkedList());

  @Override
  public final void a(String paramString, View paramView, Bitmap paramBitmap)
  {
    // A null bitmap leaves the view unchanged.
    if (paramBitmap != null)
    {
      // The view must be an ImageView or this cast throws.
      ImageView localImageView = (ImageView)paramView;
      boolean bool = !loadedUris.contains(paramString);
      if (bool)
      {
        com.f.a.b.c.b.a(localImageView, 500);
        loadedUris.add(paramString);
      }
      else
      {
        localImageView.setImageBitmap(paramBitmap);
      }
    }
  }
}
