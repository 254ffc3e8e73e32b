/*
 * Opens the item from the clicked view's RecommendViewHolder tag on the recommendation page
 * without the clip flag; views with no holder in their tag do nothing.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class PlainItemClickListener
  implements View.OnClickListener
{
  private MtvRecommendFragment page;

  PlainItemClickListener(MtvRecommendFragment paramMtvRecommendFragment)
  {
    this.page = paramMtvRecommendFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    RecommendViewHolder localRecommendViewHolder = (RecommendViewHolder)paramView.getTag();
    if (localRecommendViewHolder != null)
      this.page.openItem(localRecommendViewHolder.item, false);
  }
}
