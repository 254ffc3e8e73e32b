/*
 * Click listener that asks the SingerController to load the page before the current one.
 */
package com.daltenix.client.controller;

import android.view.View;

final class PrePageClickListener2 implements View.OnClickListener
{
  private SingerController controller;

  PrePageClickListener2(SingerController singerController)
  {
    controller = singerController;
  }

  @Override
  public final void onClick(View view)
  {
    controller.loadPrePage();
  }
}
