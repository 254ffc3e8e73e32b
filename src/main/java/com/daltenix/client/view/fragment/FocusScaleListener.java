/*
 * Forms the second half of the focus pulse: animateFocusedItem grows the centre frame from 1.0 to
 * 1.02 with this listener attached, and when that ends, this listener shrinks it back.
 */
package com.daltenix.client.view.fragment;

import android.animation.Animator;

final class FocusScaleListener
  implements Animator.AnimatorListener
{
  private MtvRecommendFragment page;

  FocusScaleListener(MtvRecommendFragment paramMtvRecommendFragment)
  {
    this.page = paramMtvRecommendFragment;
  }

  /**
   * Start, cancel and repeat need no action.
   */
  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
  }

  // Scales the focused frame back down once it has grown.
  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    MtvRecommendFragment.animateScale(this.page.scrollFrame1, 1.02F, 1.0F, null);
  }

  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationRepeat(Animator paramAnimator)
  {
  }
}
