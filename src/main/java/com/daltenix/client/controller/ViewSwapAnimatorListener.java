package com.daltenix.client.controller;

import android.view.View;

/**
 * When the animation ends, it hides view, starts loader, then shows targetView. The controller
 * argument is not stored.
 */
final class ViewSwapAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter
{
  private View view;
  private com.nineoldandroids.animation.ObjectAnimator loader;
  private View targetView;

  ViewSwapAnimatorListener(SingerController singerController, View view, com.nineoldandroids.animation.ObjectAnimator loader, View targetView)
  {
    super();
    this.view = view;
    this.loader = loader;
    this.targetView = targetView;
  }

  @Override
  public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation)
  {
    this.view.setVisibility(View.GONE);
    this.loader.start();
    this.targetView.setVisibility(View.VISIBLE);
  }
}
