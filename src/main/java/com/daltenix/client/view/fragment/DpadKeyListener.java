package com.daltenix.client.view.fragment;

import android.view.KeyEvent;
import android.view.View;

final class DpadKeyListener
  implements View.OnKeyListener
{
  private MtvRecommendFragment page;

  DpadKeyListener(MtvRecommendFragment paramMtvRecommendFragment)
  {
    this.page = paramMtvRecommendFragment;
  }

  @Override
  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Action 0 is ACTION_DOWN, and codes 21 and 22 are D-pad left and right. Returning false
    // leaves normal focus handling in place.
    if (paramKeyEvent.getAction() == 0)
    {
      switch (paramInt)
      {
      case 21:
        this.page.showPreviousItem();
        break;
      case 22:
        this.page.showNextItem();
        break;
      default:
        break;
      }
    }
    return false;
  }
}
