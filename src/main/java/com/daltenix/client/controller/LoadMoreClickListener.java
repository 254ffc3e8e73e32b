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
    // Asks again for the page whose request failed, in the grid the button belongs to.
    if (view.getId() == com.daltenix.client.R.id.btSingerRequestFailByKeyword)
      this.controller.reloadKeywordPage();
    else
      this.controller.loadSingerList(controller.mRequestPageNum);
  }
}
