/*
 * Turns left and right D-pad presses on the top container into carousel rotations on the
 * recommendation page, acting only on key-down so that each press rotates once.
 */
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
  public final boolean onKey(View paramView, int keyCode, KeyEvent paramKeyEvent)
  {
    // Returning false leaves normal focus handling in place.
    if (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)
    {
      // Left shows the previous item and right shows the next one; other keys go through
      // untouched.
      switch (keyCode)
      {
      case KeyEvent.KEYCODE_DPAD_LEFT:
        this.page.showPreviousItem();
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        this.page.showNextItem();
        break;
      default:
        break;
      }
    }
    return false;
  }
}
