/*
 * Tracks the selected item of the plain singer grid in the SingerController, for
 * SingerDataListener to restore after paging.
 */
package com.daltenix.client.controller;

import android.view.View;
import android.widget.AdapterView;

import cn.zenrevik.log.LogManager;

final class SingerItemSelectedListener implements AdapterView.OnItemSelectedListener
{
  private SingerController controller;

  SingerItemSelectedListener(SingerController singerController)
  {
    controller = singerController;
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
  {
    LogManager.error("SingerController", "position=" + position);
    // The position is kept only when a real view is selected.
    if (view != null)
      controller.mLastPosition = position;

    // The first selection event only clears isFirstLoad; later events store the view and reset the
    // image background of the grid's first child.
    if (!controller.isFirstLoad)
    {
      controller.lastView = view;
      if (   controller.gvSinger.getChildAt(0) != null)
      {
         controller.gvSinger.getChildAt(0).findViewById(com.daltenix.client.R.id.ivSingerItem).setBackgroundResource(com.daltenix.client.R.drawable.iv_bg_selector);
      }
    }
    else
    {
      controller.isFirstLoad = false;
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent)
  {
  }
}
