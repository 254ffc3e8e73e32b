/*
 * Tracks the selected item of the singer category grid in the SingerCategoryController and tells
 * the adapter which item should scroll its text.
 */
package com.daltenix.client.controller;

import android.view.View;
import android.widget.AdapterView;

final class SingerCategoryItemSelectedListener implements AdapterView.OnItemSelectedListener
{
  private SingerCategoryController controller;

  SingerCategoryItemSelectedListener(SingerCategoryController singerCategoryController)
  {
    controller = singerCategoryController;
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
  {
    // The first selection event only clears firstLoad; from then on each event stores the selected
    // view and resets the image background of the grid's first child.
    if (!this.controller.firstLoad)
    {
      controller.currentView = view;
      if (controller.gridView.getChildAt(0) != null)
        controller.gridView.getChildAt(0).findViewById(com.daltenix.client.R.id.ivListImageItem).setBackgroundResource(com.daltenix.client.R.drawable.iv_bg_selector);
    }
    else
    {
      controller.firstLoad = false;
    }

    // The marquee item is set on every event, the first included, once the adapter exists.
    if (controller.categoryAdapter != null)
      controller.categoryAdapter.setMarqueeItem(view);
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent)
  {
  }
}
