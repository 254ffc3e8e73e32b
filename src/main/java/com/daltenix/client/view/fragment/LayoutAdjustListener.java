/*
 * Derives every size in the recommendation grid from the measured width of item_detail_container
 * and from AppConfig.width. It writes tile sizes, margins and gaps into the fragment's bottom,
 * middle and top carousel views. The fragment registers it on bottomContainer in onCreateView, and
 * it removes itself at the end.
 */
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
    // Read from the activity's container, so the fragment must be attached and that container laid
    // out.
    float containerWidth = this.page.getActivity().findViewById(R.id.item_detail_container).getWidth();
    // Bottom tile side is 244 scaled by AppConfig.width / 1920: 244 on a 1920 wide screen.
    float bottomSize = 244.0F * cn.zenrevik.base.config.AppConfig.width / 1920.0F;
    // The width left over after the six bottom tiles: 1920 - 6 × 244 = 456 on a 1920 container.
    float spaceLeft = containerWidth - bottomSize * this.page.bottomFrames.size();
    // Spreads that width over one more gap than there are tiles: 456 / 7 ≈ 65.14, which truncates
    // to a margin of 65.
    float gap = spaceLeft / (1 + this.page.bottomFrames.size());
    int margin = (int)gap;
    // The gap becomes mainLayout's left and right margin, which frames the whole grid.
    ViewGroup.MarginLayoutParams localMarginLayoutParams1 = (ViewGroup.MarginLayoutParams)this.page.mainLayout.getLayoutParams();
    localMarginLayoutParams1.leftMargin = margin;
    localMarginLayoutParams1.rightMargin = margin;
    this.page.mainLayout.setLayoutParams(localMarginLayoutParams1);
    // Only the per-tile margins are clamped at zero, for containers narrower than the tiles.
    if (margin <= 0)
      margin = 0;
    // Each bottom tile is a square of side bottomSize, with the gap to its right.
    for (int j = 0; j < this.page.bottomFrames.size(); j++)
    {
      View localView = (View)this.page.bottomFrames.get(j);
      ViewGroup.MarginLayoutParams localMarginLayoutParams5 = (ViewGroup.MarginLayoutParams)localView.getLayoutParams();
      localMarginLayoutParams5.width = ((int)bottomSize);
      localMarginLayoutParams5.height = ((int)bottomSize);
      localMarginLayoutParams5.rightMargin = margin;
      localView.setLayoutParams(localMarginLayoutParams5);
    }
    // On a 1920 container this is (1920 - (65.14 × 4 + 1)) / 4 ≈ 414.6. The +1 sits inside the
    // parentheses, so one pixel is taken in total rather than one per tile.
    float middleWidth = (containerWidth - (gap * this.page.middleFrames.size() + 1.0F)) / this.page.middleFrames.size();
    // The height is 55% of the width, about 228 for 414.6.
    float middleHeight = 0.55F * middleWidth;
    // With a margin of 65: (1920 - 65 - 1658.4) / 4 ≈ 49, and never below 0.
    int middleMargin = (int)((containerWidth - margin - middleWidth * this.page.middleFrames.size()) / this.page.middleFrames.size());
    if (middleMargin < 0)
      middleMargin = 0;
    // All four middle tiles get the same size and right margin.
    for (int m = 0; m < this.page.middleFrames.size(); m++)
    {
      View localView2 = (View)this.page.middleFrames.get(m);
      ViewGroup.MarginLayoutParams localMarginLayoutParams4 = (ViewGroup.MarginLayoutParams)localView2.getLayoutParams();
      localMarginLayoutParams4.width = ((int)middleWidth);
      localMarginLayoutParams4.height = ((int)middleHeight);
      localMarginLayoutParams4.rightMargin = middleMargin;
      localView2.setLayoutParams(localMarginLayoutParams4);
    }
    // The side slot width is a third of the container less two gaps: (1920 - 130.3) / 3 ≈ 596. The
    // height is 69% of that, which gives 411.
    this.page.itemWidth = ((int)((containerWidth - gap - gap) / 3.0F));
    this.page.itemHeight = ((int)(0.69F * this.page.itemWidth));
    // The centre slot is 20% larger, 715.2 by 493.2, and is truncated to 715 by 493 when stored.
    float centreWidth = 1.2F * this.page.itemWidth;
    float centreHeight = 1.2F * this.page.itemHeight;
    // The containers take the widths and the frames inside them take the heights. Slots 0 and 2
    // use the base size and slot 1 the enlarged one.
    ViewGroup.LayoutParams localLayoutParams1 = this.page.scrollContainer0.getLayoutParams();
    localLayoutParams1.width = this.page.itemWidth;
    this.page.scrollContainer0.setLayoutParams(localLayoutParams1);
    ViewGroup.LayoutParams localLayoutParams2 = this.page.scrollFrame0.getLayoutParams();
    localLayoutParams2.height = this.page.itemHeight;
    this.page.scrollFrame0.setLayoutParams(localLayoutParams2);
    ViewGroup.LayoutParams localLayoutParams3 = this.page.scrollContainer1.getLayoutParams();
    localLayoutParams3.width = ((int)centreWidth);
    this.page.scrollContainer1.setLayoutParams(localLayoutParams3);
    ViewGroup.LayoutParams localLayoutParams4 = this.page.scrollFrame1.getLayoutParams();
    localLayoutParams4.height = ((int)centreHeight);
    this.page.scrollFrame1.setLayoutParams(localLayoutParams4);
    ViewGroup.LayoutParams localLayoutParams5 = this.page.scrollContainer2.getLayoutParams();
    localLayoutParams5.width = this.page.itemWidth;
    this.page.scrollContainer2.setLayoutParams(localLayoutParams5);
    ViewGroup.LayoutParams localLayoutParams6 = this.page.scrollFrame2.getLayoutParams();
    localLayoutParams6.height = this.page.itemHeight;
    this.page.scrollFrame2.setLayoutParams(localLayoutParams6);
    // Removing itself is what limits the sizing to one run; without it, every layout change of
    // bottomContainer would redo it.
    this.page.bottomContainer.removeOnLayoutChangeListener(this);
  }
}
