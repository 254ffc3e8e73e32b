/*
 * Reruns the recommendation request when the retry button shown by showLoadFailed is clicked; it
 * does not change the view state itself.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class RetryClickListener
  implements View.OnClickListener
{
  private MtvRecommendFragment page;

  RetryClickListener(MtvRecommendFragment paramMtvRecommendFragment)
  {
    this.page = paramMtvRecommendFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.page.loadRecommendations();
  }
}
