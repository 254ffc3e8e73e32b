/*
 * Marks the centre carousel frame as selected while the top container has focus, and plays the
 * grow-and-shrink pulse when focus arrives; losing focus only clears the selection.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class FocusHighlightListener
  implements View.OnFocusChangeListener
{
  private MtvRecommendFragment page;

  FocusHighlightListener(MtvRecommendFragment paramMtvRecommendFragment)
  {
    this.page = paramMtvRecommendFragment;
  }

  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      this.page.scrollFrame1.setSelected(true);
      this.page.animateFocusedItem();
      return;
    }
    this.page.scrollFrame1.setSelected(false);
  }
}
