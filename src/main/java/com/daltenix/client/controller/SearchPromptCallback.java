/*
 * Handles the reply to a search-suggestion request. The controller's search progress is shown at
 * the start and hidden at the end. A failure hides the suggestion list. A page with items fills
 * the suggestion adapter, hides the hot-keyword view and shows the list.
 */
package com.daltenix.client.controller;

import android.view.View;

import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.umeng.analytics.MobclickAgent;

final class SearchPromptCallback extends PagedDataCallback {
	private PinyinOrderController controller;
	
	private SearchPromptCallback(PinyinOrderController controller) {
		this.controller = controller;
	}

	/**
	 * The byte argument is ignored; this constructor only delegates to the private one.
	 */
	SearchPromptCallback(PinyinOrderController controller, byte unused) {
		this(controller);
	}
	
	@Override
	public void onFailure() {
		super.onFailure();
		controller.lv_pinyin_order_search_prompt.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onPageLoaded(PagedData result) {
		MobclickAgent.onEvent(controller.activity, 
				"KS_UMENG_SEARCH_MUSIC_PROMPT", "1");
		
		// result.data must not be null whenever result is non-null. An empty page leaves the list
		// as it was.
		if (result != null && result.data.size() > 0) {
			controller.mSearchPromptAdapter.setData(result.data);
			controller.hideHotKeywordView();
			controller.lv_pinyin_order_search_prompt.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		controller.showSearchProgress();
	}
	
	@Override
	public void onFinish() {
		super.onFinish();
		controller.hideSearchProgress();
	}
}
