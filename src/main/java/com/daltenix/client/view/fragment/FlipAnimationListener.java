/*
 * Chains the two halves of SingerListFragment's flip: when the hide rotation ends, the hidden view
 * goes GONE, the prepared show rotation starts and the shown view is made visible.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class FlipAnimationListener
  extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
  private View hiddenView;
  private com.nineoldandroids.animation.ObjectAnimator showAnimator;
  private View shownView;

  FlipAnimationListener(SingerListFragment fragment, View hiddenView, com.nineoldandroids.animation.ObjectAnimator showAnimator, View shownView)
  {
    this.hiddenView = hiddenView;
    this.showAnimator = showAnimator;
    this.shownView = shownView;
  }

  @Override
  public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
    // GONE rather than INVISIBLE, so the hidden frame also stops taking layout space and focus.
    this.hiddenView.setVisibility(View.GONE);
    this.showAnimator.start();
    this.shownView.setVisibility(View.VISIBLE);
  }
}
