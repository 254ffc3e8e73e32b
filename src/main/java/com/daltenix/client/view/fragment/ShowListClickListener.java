/*
 * Opens the more-recommendations popup from the last bottom tile. The controller is created once,
 * on first use, with this page as listener and with the current popup items. Later clicks reuse
 * it, so items set afterwards are not passed to it.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.daltenix.client.R;
import com.daltenix.client.controller.RecommendMoreController;

final class ShowListClickListener
  implements View.OnClickListener
{
  private MtvRecommendFragment page;

  ShowListClickListener(MtvRecommendFragment paramMtvRecommendFragment)
  {
    this.page = paramMtvRecommendFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // A missing or empty item list makes the click do nothing.
    if ((this.page.popupItems != null) && (this.page.popupItems.size() > 0))
    {
      if (this.page.popupController == null)
      {
        this.page.popupController = new RecommendMoreController(this.page.getActivity());
        this.page.popupController.setListener(this.page);
        this.page.popupController.setItems(this.page.popupItems);
      }
      // The main layout slides out while the popup shows.
      this.page.mainLayout.startAnimation(AnimationUtils.loadAnimation(this.page.getActivity(), R.anim.push_top_out));
      this.page.popupController.show();
      // onClose makes the layout visible again.
      this.page.mainLayout.setVisibility(View.INVISIBLE);
    }
  }
}
