package com.daltenix.client.view.fragment;

import android.view.View;

/**
 * Second half of the flip; the fragment argument is not kept.
 */
final class FlipAnimationListener
  extends com.g.a.a.a.q
{
  private View hiddenView;
  private com.e.a.q showAnimator;
  private View shownView;

  FlipAnimationListener(SingerListFragment fragment, View hiddenView, com.e.a.q showAnimator, View shownView)
  {
    this.hiddenView = hiddenView;
    this.showAnimator = showAnimator;
    this.shownView = shownView;
  }

  @Override
  public final void b(com.e.a.a animation) {
    this.hiddenView.setVisibility(View.GONE);
    this.showAnimator.a();
    this.shownView.setVisibility(View.VISIBLE);
  }
}
