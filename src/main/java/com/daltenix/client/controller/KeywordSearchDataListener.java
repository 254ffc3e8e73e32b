/*
 * Handles the paged reply to a singer search by keyword and draws it into the SingerController's
 * keyword grid. onStart and onFinish show and hide the progress bar around the request.
 * onPageLoaded works out the page count, posts the total on the EventBus, stores the page and list
 * on the controller, then sets the arrows, page label and selection. The two onFailure overloads
 * hide the grid and arrows and show either the empty prompt or the request-fail layout, whose
 * retry button takes focus.
 */
package com.daltenix.client.controller;

import android.os.Message;
import android.view.View;

import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import cn.zenrevik.log.LogManager;

import de.greenrobot.event.EventBus;

final class KeywordSearchDataListener extends PagedDataCallback
{
  private SingerController controller;

  private KeywordSearchDataListener(SingerController singerController)
  {
    super();
    controller = singerController;
  }

  /**
   * The byte argument only picks this package-visible overload; its value is never read.
   */
  KeywordSearchDataListener(SingerController singerController, byte b)
  {
    this(singerController);
  }

  @Override
  public final void onPageLoaded(PagedData page)
  {
	  LogManager.error("SingerController", "requestData by keyword, data's size=" + page.data.size());
	  // Pages hold 15 items, rounded up, and never fewer than one: total 31 gives 31 / 15 = 2 plus
	  // 1 = 3, total 30 gives 2, and any total up to 15, 0 included, gives 1.
	  this.controller.mTotalPageNum4Keyword = 1;
	  if (page.total <= 15)
	    controller.mTotalPageNum4Keyword = 1;
	  else
	    controller.mTotalPageNum4Keyword = page.total % 15 == 0 ? page.total / 15 : 1 + page.total / 15;
	// Posts what 1002 with the item total in arg1. onFailure() posts the same message with 0 when
	// a request brings no result.
	Message msg = new Message();
	msg.what = 1002;
	msg.arg1 = page.total;
	EventBus.getDefault().post(msg);
	
	// Page number and list are stored before the adapter is filled; KeywordResultItemClickListener
	// looks clicked items up by position in this list.
	controller.mCurrentPageNum4Keyword = page.page;
	controller.mImageObjectList4Keyword = page.data;
	controller.loadingKeywordAnimationSetting();

	controller.mAdapter4Keyword.setData(page.data);
	controller.tvSingerSearchEmptyPromptByKeyword.setVisibility(View.INVISIBLE);

	controller.ivSingerPrePagePrompt.setVisibility(View.VISIBLE);
	controller.ivSingerNextPagePrompt.setVisibility(View.VISIBLE);
	controller.tvSingerPagePrompt.setVisibility(View.VISIBLE);
	controller.gvSingerByKeyword.setVisibility(View.VISIBLE);

	// On page one with items the previous arrow shows iv_page_translate; on any other page, or an
	// empty one, the normal arrow.
	if (page.data.size() > 0 && controller.mCurrentPageNum4Keyword == 1)
	  controller.ivSingerPrePagePrompt.setImageResource(com.daltenix.client.R.drawable.iv_page_translate);
	else
      controller.ivSingerPrePagePrompt.setImageResource(com.daltenix.client.R.drawable.iv_pre_page_normal);

	// The next arrow likewise shows iv_page_translate on the last page with items, e.g. page 3 of
	// 3.
	if (page.data.size() > 0 && controller.mCurrentPageNum4Keyword == controller.mTotalPageNum4Keyword)
	  controller.ivSingerNextPagePrompt.setImageResource(com.daltenix.client.R.drawable.iv_page_translate);
	else
      controller.ivSingerNextPagePrompt.setImageResource(com.daltenix.client.R.drawable.iv_next_page_normal);

	controller.tvSingerPagePrompt.setText(controller.mCurrentPageNum4Keyword + " / " + controller.mTotalPageNum4Keyword);
	// The position kept by KeywordItemSelectedListener is restored; with mSingerListBottom4Keyword
	// set it is clamped to the last item, so position 14 on a page of 5 selects 4.
	if (controller.mSingerListBottom4Keyword)
	{
	  if (controller.mLastPosition4Keyword >= page.data.size())
	    controller.gvSingerByKeyword.setSelection(page.data.size() - 1);
	  else
	    controller.gvSingerByKeyword.setSelection(controller.mLastPosition4Keyword);
	}
	else
	{
      controller.gvSingerByKeyword.setSelection(controller.mLastPosition4Keyword);
	}
  }

  @Override
  public final void onFailure()
  {
	// No result (an unreadable reply): the grid, arrows and label are hidden and the empty prompt is shown.
	// onPageLoaded hides the prompt again.
	super.onFailure();
	Message msg = new Message();
	msg.what = 1002;
	msg.arg1 = 0;
	EventBus.getDefault().post(msg);
	controller.ivSingerPrePagePrompt.setVisibility(View.INVISIBLE);
	controller.ivSingerNextPagePrompt.setVisibility(View.INVISIBLE);
	controller.tvSingerPagePrompt.setVisibility(View.INVISIBLE);
	controller.gvSingerByKeyword.setVisibility(View.INVISIBLE);
	controller.tvSingerSearchEmptyPromptByKeyword.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onFailure(Throwable error, String content)
  {
    super.onFailure(error, content);
    // The label is set to the page that was asked for, not the current one, and then hidden with
    // the grid and arrows.
    controller.tvSingerPagePrompt.setText(controller.mRequestPageNum4Keyword + " / " + controller.mTotalPageNum4Keyword);

    controller.gvSingerByKeyword.setVisibility(View.INVISIBLE);
    controller.ivSingerPrePagePrompt.setVisibility(View.INVISIBLE);
    controller.ivSingerNextPagePrompt.setVisibility(View.INVISIBLE);
    controller.tvSingerPagePrompt.setVisibility(View.INVISIBLE);
    // The empty prompt is hidden too, so only the fail layout shows.
    controller.tvSingerSearchEmptyPromptByKeyword.setVisibility(View.INVISIBLE);
    controller.llSingerRequestFailByKeyword.setVisibility(View.VISIBLE);
    // Focus goes to the retry button inside the fail layout.
    controller.btSingerRequestFailByKeyword.requestFocus();
  }

  @Override
  public final void onStart()
  {
    // The keyword grid has its own progress bar, separate from the plain singer grid's.
    controller.progressBar_singer_byKeyword.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onFinish()
  {
    controller.progressBar_singer_byKeyword.setVisibility(View.INVISIBLE);
  }
}
