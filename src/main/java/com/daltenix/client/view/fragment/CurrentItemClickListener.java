/*
 * Opens the item in the centre carousel slot when the top container is clicked, without the clip
 * flag.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.bean.RecommendImageObject;

final class CurrentItemClickListener
  implements View.OnClickListener
{
  private MtvRecommendFragment page;

  CurrentItemClickListener(MtvRecommendFragment paramMtvRecommendFragment)
  {
    this.page = paramMtvRecommendFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The size check keeps get in range when the list is empty or shorter than currentIndex.
    if ((this.page.recommendItems != null) && (this.page.recommendItems.size() > this.page.currentIndex))
      this.page.openItem((RecommendImageObject)this.page.recommendItems.get(this.page.currentIndex), false);
  }
}
