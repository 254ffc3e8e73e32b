/*
 * Opens the item stored in the clicked view's RecommendViewHolder tag on the recommendation page,
 * with needClip set to true so the list screen is asked for the clip view.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class ClipItemClickListener
  implements View.OnClickListener
{
  private MtvRecommendFragment page;

  ClipItemClickListener(MtvRecommendFragment paramMtvRecommendFragment)
  {
    this.page = paramMtvRecommendFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    RecommendViewHolder localRecommendViewHolder = (RecommendViewHolder)paramView.getTag();
    // Views with no holder in their tag do nothing.
    if (localRecommendViewHolder != null)
      this.page.openItem(localRecommendViewHolder.item, true);
  }
}
