/*
 * Handles the paged reply for the plain singer list in the SingerController's grid. onStart and
 * onFinish show and hide the progress bar around the request. onPageLoaded works out the page
 * count, posts the total on the EventBus with what 1002, stores the page and list and sets arrows,
 * label, focus and selection. onFailure hides the grid and shows the request-fail layout, whose
 * retry button takes focus.
 */
package com.daltenix.client.controller;

import android.os.Message;
import android.view.View;

import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import cn.zenrevik.log.LogManager;

import de.greenrobot.event.EventBus;

import java.util.List;

final class SingerDataListener extends PagedDataCallback
{
  private SingerController controller;

  private SingerDataListener(SingerController singerController)
  {
    super();
    controller = singerController;
  }

  /**
   * The byte argument only picks this package-visible overload; its value is never read.
   */
  SingerDataListener(SingerController singerController, byte b)
  {
    this(singerController);
  }

  @Override
  public final void onPageLoaded(PagedData page)
  {
	  // Pages hold 15 items, rounded up, and never fewer than one: total 46 gives 46 / 15 = 3 plus
	  // 1 = 4, total 45 gives 3, and any total up to 15 gives 1.
	  controller.mTotalPageNum = 1;
	  if (page.total <= 15)
	    controller.mTotalPageNum = 1;
	  else
	    controller.mTotalPageNum = page.total % 15 == 0 ? page.total / 15 : 1 + page.total / 15;
	Message msg = new Message();
	msg.what = 1002;
	msg.arg1 = page.total;
	EventBus.getDefault().post(msg);
	
	// SingerItemClickListener looks clicked items up by position in this list, so it is replaced
	// before the adapter shows the new page.
	controller.mCurrentPageNum = page.page;
	controller.mImageObjectList = page.data;
	controller.loadingAnimationSetting();

	controller.mAdapter.setData(page.data);

    controller.ivSingerPrePagePrompt.setVisibility(View.VISIBLE);
    controller.ivSingerNextPagePrompt.setVisibility(View.VISIBLE);
    controller.tvSingerPagePrompt.setVisibility(View.VISIBLE);
    controller.gvSinger.setVisibility(View.VISIBLE);

    // On the first page with items, focus goes to the first of the grid's focusables in direction
    // View.FOCUS_RIGHT.
    if (page.data.size() > 0 && controller.mCurrentPageNum == 1)
    {
      controller.ivSingerPrePagePrompt.setImageResource(com.daltenix.client.R.drawable.iv_page_translate);
      List firstRowViews = controller.gvSinger.getFocusables(View.FOCUS_RIGHT);
      // With no focusables yet, nothing takes focus; the next arrow, page label and selection are
      // still updated below.
      if (firstRowViews.size() > 0)
      {
        ((View)firstRowViews.get(0)).requestFocus();
      }
    }
    else
    {
      controller.ivSingerPrePagePrompt.setImageResource(com.daltenix.client.R.drawable.iv_pre_page_normal);
    }

    // The next arrow shows iv_page_translate on the last page with items, e.g. page 4 of 4, and
    // the normal arrow otherwise.
    if (page.data.size() > 0 && controller.mCurrentPageNum == controller.mTotalPageNum)
      controller.ivSingerNextPagePrompt.setImageResource(com.daltenix.client.R.drawable.iv_page_translate);
    else
      controller.ivSingerNextPagePrompt.setImageResource(com.daltenix.client.R.drawable.iv_next_page_normal);

    controller.tvSingerPagePrompt.setText(controller.mCurrentPageNum + " / " + controller.mTotalPageNum);

    LogManager.error("SingerController", "lastPosition=" + controller.mLastPosition);
    // The position kept by SingerItemSelectedListener is restored; with mSingerListBottom set it
    // is clamped to the last item, so position 12 on a page of 7 selects 6.
    if (controller.mSingerListBottom)
    {
      if (controller.mLastPosition >= page.data.size())
        controller.gvSinger.setSelection(page.data.size() - 1);
      else
        controller.gvSinger.setSelection(controller.mLastPosition);
    }
    else
    {
      controller.gvSinger.setSelection(controller.mLastPosition);
    }
  }

  @Override
  public final void onFailure(Throwable error, String content)
  {
    super.onFailure(error, content);
    // Shows the page that failed, which the retry button asks for again.
    controller.tvSingerPagePrompt.setText(controller.mRequestPageNum + " / " + controller.mTotalPageNum);
    // Only the grid is hidden here; the arrows keep their visibility.
    controller.gvSinger.setVisibility(View.INVISIBLE);
    controller.llSingerRequestFail.setVisibility(View.VISIBLE);
    controller.btSingerRequestFail.requestFocus();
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
