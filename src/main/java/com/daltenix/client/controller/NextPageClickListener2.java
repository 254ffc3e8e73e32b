/*
 * Click listener that asks the SingerController to load the page after the current one.
 */
package com.daltenix.client.controller;

import android.view.View;

final class NextPageClickListener2 implements View.OnClickListener
{
  private SingerController controller;

  NextPageClickListener2(SingerController singerController)
  {
    controller = singerController;
  }

  @Override
  public final void onClick(View view)
  {
    controller.loadNextPage();
  }
}
