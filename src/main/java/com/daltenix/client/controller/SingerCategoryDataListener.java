/*
 * Handles the paged reply for singer categories in the SingerCategoryController. On success the
 * list is stored and shown in the grid through a fade-in adapter. On failure the request-fail
 * layout is shown and its retry button takes focus. onStart and onFinish show and hide the
 * progress bar around the request.
 */
package com.daltenix.client.controller;

import android.view.View;

import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.daltenix.client.view.adapter.ListImageAdapter;

final class SingerCategoryDataListener extends PagedDataCallback
{
  private SingerCategoryController controller;

  private SingerCategoryDataListener(SingerCategoryController singerCategoryController)
  {
    super();
    controller = singerCategoryController;
  }

  /**
   * The byte argument only picks this package-visible overload; its value is never read.
   */
  SingerCategoryDataListener(SingerCategoryController singerCategoryController, byte b)
  {
    this(singerCategoryController);
  }

  @Override
  public final void onPageLoaded(PagedData page)
  {
    // SingerCategoryItemClickListener indexes this list by grid position.
    controller.singerList = page.data;
    new CategoryFadeInImageListener();
    controller.categoryAdapter = new ListImageAdapter(controller.activity, page.data);

    // The ListImageAdapter is wrapped so items fade in; the wrapper is told its grid with
    // setAbsListView before it is set as the grid's adapter.
    com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter animationAdapter = new com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter(controller.categoryAdapter);
    animationAdapter.setAbsListView(controller.gridView);
    controller.gridView.setAdapter(animationAdapter);
    // A success hides any fail layout left from an earlier failed request.
    controller.requestFailLayout.setVisibility(View.INVISIBLE);
  }

  @Override
  public final void onFailure(Throwable error, String content)
  {
    super.onFailure(error, content);
    controller.requestFailLayout.setVisibility(View.VISIBLE);
    controller.retryButton.requestFocus();
  }

  @Override
  public final void onStart()
  {
    controller.progressBar.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onFinish()
  {
    controller.progressBar.setVisibility(View.INVISIBLE);
  }
}
