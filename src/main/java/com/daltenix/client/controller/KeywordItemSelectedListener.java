/*
 * Records which keyword-grid item is selected in the SingerController, so
 * KeywordSearchDataListener can restore that position after a new page loads.
 */
package com.daltenix.client.controller;

import android.view.View;
import android.widget.AdapterView;

import cn.zenrevik.log.LogManager;

final class KeywordItemSelectedListener implements AdapterView.OnItemSelectedListener
{
  private SingerController controller;

  KeywordItemSelectedListener(SingerController singerController)
  {
    controller = singerController;
  }

  @Override
  public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id)
  {
    LogManager.error("SingerController", "position=" + position);
    // Position and view are stored only when a real view is selected; a null view leaves the last
    // ones in place.
    if (view != null)
    {
      controller.mLastPosition4Keyword = position;
      controller.lastView4Keyword = view;
    }
  }

  @Override
  public final void onNothingSelected(AdapterView<?> parent)
  {
  }
}
