package com.daltenix.client.view.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.daltenix.client.R;

// Sizes the recommendation frames to the container width once, on the first layout pass.
final class LayoutAdjustListener
  implements View.OnLayoutChangeListener
{
  private MtvRecommendFragment page;

  LayoutAdjustListener(MtvRecommendFragment paramMtvRecommendFragment)
  {
    this.page = paramMtvRecommendFragment;
  }

  @Override
  public final void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
  {
    // Uses the width of the activity's item_detail_container, not that of the view whose layout
    // changed.
    float f1 = this.page.getActivity().findViewById(R.id.item_detail_container).getWidth();
    // Bottom tile side is 244 scaled by d/1920, for example 244 when d is 1920.
    float f2 = 244.0F * cn.zenrevik.base.config.AppConfig.width / 1920.0F;
    float f3 = f1 - f2 * this.page.bottomFrames.size();
    // Spreads the space left by six tiles over seven gaps. With width 1920: (1920 - 1464) / 7 ≈
    // 65.1.
    float f4 = f3 / (1 + this.page.bottomFrames.size());
    int i = (int)f4;
    ViewGroup.MarginLayoutParams localMarginLayoutParams1 = (ViewGroup.MarginLayoutParams)this.page.mainLayout.getLayoutParams();
    // The main layout margins get the unclamped gap, which may be negative. The clamp below
    // applies only to the tile margins.
    localMarginLayoutParams1.leftMargin = i;
    localMarginLayoutParams1.rightMargin = i;
    this.page.mainLayout.setLayoutParams(localMarginLayoutParams1);
    if (i <= 0)
      i = 0;
    for (int j = 0; j < this.page.bottomFrames.size(); j++)
    {
      View localView = (View)this.page.bottomFrames.get(j);
      ViewGroup.MarginLayoutParams localMarginLayoutParams5 = (ViewGroup.MarginLayoutParams)localView.getLayoutParams();
      localMarginLayoutParams5.width = ((int)f2);
      localMarginLayoutParams5.height = ((int)f2);
      localMarginLayoutParams5.rightMargin = i;
      localView.setLayoutParams(localMarginLayoutParams5);
    }
    // Middle width is (1920 - (4 × 65.14 + 1)) / 4 ≈ 414.6, and its height is 55% of that, ≈ 228.
    float f5 = (f1 - (f4 * this.page.middleFrames.size() + 1.0F)) / this.page.middleFrames.size();
    float f6 = 0.55F * f5;
    // With i 65: (1920 - 65 - 1658.4) / 4 ≈ 49, and never below 0.
    int k = (int)((f1 - i - f5 * this.page.middleFrames.size()) / this.page.middleFrames.size());
    if (k < 0)
      k = 0;
    for (int m = 0; m < this.page.middleFrames.size(); m++)
    {
      View localView2 = (View)this.page.middleFrames.get(m);
      ViewGroup.MarginLayoutParams localMarginLayoutParams4 = (ViewGroup.MarginLayoutParams)localView2.getLayoutParams();
      localMarginLayoutParams4.width = ((int)f5);
      localMarginLayoutParams4.height = ((int)f6);
      localMarginLayoutParams4.rightMargin = k;
      localView2.setLayoutParams(localMarginLayoutParams4);
    }
    // (1920 - 130.3) / 3 gives 596 wide and 411 high. The centre slot is 1.2 times that, 715 ×
    // 493.
    this.page.itemWidth = ((int)((f1 - f4 - f4) / 3.0F));
    this.page.itemHeight = ((int)(0.69F * this.page.itemWidth));
    float f7 = 1.2F * this.page.itemWidth;
    float f8 = 1.2F * this.page.itemHeight;
    ViewGroup.LayoutParams localLayoutParams1 = this.page.scrollContainer0.getLayoutParams();
    localLayoutParams1.width = this.page.itemWidth;
    this.page.scrollContainer0.setLayoutParams(localLayoutParams1);
    ViewGroup.LayoutParams localLayoutParams2 = this.page.scrollFrame0.getLayoutParams();
    localLayoutParams2.height = this.page.itemHeight;
    this.page.scrollFrame0.setLayoutParams(localLayoutParams2);
    ViewGroup.LayoutParams localLayoutParams3 = this.page.scrollContainer1.getLayoutParams();
    localLayoutParams3.width = ((int)f7);
    this.page.scrollContainer1.setLayoutParams(localLayoutParams3);
    ViewGroup.LayoutParams localLayoutParams4 = this.page.scrollFrame1.getLayoutParams();
    localLayoutParams4.height = ((int)f8);
    this.page.scrollFrame1.setLayoutParams(localLayoutParams4);
    ViewGroup.LayoutParams localLayoutParams5 = this.page.scrollContainer2.getLayoutParams();
    localLayoutParams5.width = this.page.itemWidth;
    this.page.scrollContainer2.setLayoutParams(localLayoutParams5);
    ViewGroup.LayoutParams localLayoutParams6 = this.page.scrollFrame2.getLayoutParams();
    localLayoutParams6.height = this.page.itemHeight;
    this.page.scrollFrame2.setLayoutParams(localLayoutParams6);
    // Later layout changes, such as a new container width, are not applied.
    this.page.bottomContainer.removeOnLayoutChangeListener(this);
  }
}
