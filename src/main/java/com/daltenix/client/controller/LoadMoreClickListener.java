package com.daltenix.client.controller;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener
{
  private SingerController controller;

  LoadMoreClickListener(SingerController singerController)
  {
    controller = singerController;
  }

  @Override
  public final void onClick(View view)
  {
    // Asks for page mCurrentPageNum + 1. For example, while page 2 is shown this requests page 3.
    this.controller.loadSingerList(controller.mCurrentPageNum + 1);
  }
}
