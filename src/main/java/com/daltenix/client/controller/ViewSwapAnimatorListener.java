package com.daltenix.client.controller;

import android.view.View;

/**
 * When b(...) fires, it hides view, calls loader.a(), then shows targetView. The controller
 * argument is not stored.
 */
final class ViewSwapAnimatorListener extends com.g.a.a.a.q
{
  private View view;
  private com.e.a.q loader;
  private View targetView;

  ViewSwapAnimatorListener(SingerController singerController, View view, com.e.a.q loader, View targetView)
  {
    super();
    this.view = view;
    this.loader = loader;
    this.targetView = targetView;
  }

  @Override
  public final void b(com.e.a.a animation)
  {
    this.view.setVisibility(View.GONE);
    this.loader.a();
    this.targetView.setVisibility(View.VISIBLE);
  }
}
