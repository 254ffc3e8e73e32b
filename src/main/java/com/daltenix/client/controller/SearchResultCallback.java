/*
 * Handles the reply to a general search and drives PinyinOrderController's result list and pager.
 * A start shows the progress bar and hides the fail layout. A loaded page sets the page count, the
 * current page, the adapter contents and the "page / total" prompt, then shows the list. A failure
 * without a cause shows the no-data state; one with a cause shows the request-fail layout.
 */
package com.daltenix.client.controller;

import android.view.View;

import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.umeng.analytics.MobclickAgent;

final class SearchResultCallback extends PagedDataCallback {
	private PinyinOrderController controller;
	
	private SearchResultCallback(PinyinOrderController controller) {
		this.controller = controller;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	SearchResultCallback(PinyinOrderController controller, byte unused) {
		this(controller);
	}
	
	@Override
	public void onFailure() {
		// Reported with "0" when a reply brings no page and with "1" when a page arrives.
		MobclickAgent.onEvent(controller.activity, 
				"KS_UMENG_SEARCH_MUSIC", "0");
		controller.progressBar.setVisibility(View.INVISIBLE);
		controller.showNoData();
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		controller.tvPinyinOrderPagePrompt.setText("获取失败");
        controller.progressBar.setVisibility(View.INVISIBLE);
        controller.showRequestFail();
	}
	
	@Override
	public void onPageLoaded(PagedData result) {		
		MobclickAgent.onEvent(controller.activity, 
				"KS_UMENG_SEARCH_MUSIC", "1");
		controller.mTotalPageNum = 1;
		// Pages hold 7 items, and a remainder adds one page. A total of 7 gives 1 page, 14 gives 2
		// and 15 gives 3; a total of 0 also gives 1.
		if (result.total <= 7) {
			controller.mTotalPageNum = 1;
		} else {
			controller.mTotalPageNum = result.total % 7 == 0 ? result.total / 7
					: result.total / 7 + 1;
		}
		// The current page is taken from the reply, not from the page that was requested.
		controller.mCurrentPageNum = result.page;

		controller.loadingAnimationSetting();
		controller.mAdapter.setList(result.data);
		controller.mAdapter.setPage(controller.mCurrentPageNum);
		controller.rlPinyinOrderPagerButton.setVisibility(View.VISIBLE);
		controller.tvPinyinOrderPagePrompt.setText(controller.mCurrentPageNum + " / "
				+ controller.mTotalPageNum);
		controller.progressBar.setVisibility(View.INVISIBLE);

		controller.showListView();
	}
	
	@Override
	public void onStart() {
		controller.progressBar.setVisibility(View.VISIBLE);
		controller.llPinyinOrderRequestFail.setVisibility(View.INVISIBLE);
	}	
	
	@Override
	public void onFinish() {
		controller.progressBar.setVisibility(View.INVISIBLE);
	}
}
