/*
 * Handles the reply to a hot-keyword request for the pinyin search page. Either failure callback
 * logs the problem and asks the controller to show its default hot-keyword list. A page with at
 * least one item fills the hot-keyword grid, hides the fail layout, no-data prompt, suggestion
 * list, result list and pager, and shows the hot-keyword view. The callback reads and writes
 * controller fields directly, so those views must be bound before a reply arrives.
 */
package com.daltenix.client.controller;

import android.view.View;

import cn.zenrevik.log.LogManager;

import com.daltenix.client.R;
import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.umeng.analytics.MobclickAgent;

final class HotKeywordCallback extends PagedDataCallback {
	private PinyinOrderController controller;
	
	private HotKeywordCallback(PinyinOrderController controller) {
		this.controller = controller;
	}

	/**
	 * The byte argument is ignored; this package-visible constructor only delegates to the private
	 * one.
	 */
	HotKeywordCallback(PinyinOrderController controller, byte unused) {
		this(controller);
	}
	
	@Override
	public void onFailure() {
		super.onFailure();
		LogManager.error("PinyinOrderController", "onFailure");
		controller.showDefaultHotKeywordList();
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LogManager.error("PinyinOrderController", "content: " + strMsg);
		controller.showDefaultHotKeywordList();
	}
	
	@Override
	public void onPageLoaded(PagedData result) {
		// The analytics event is sent for every loaded reply, including a null or empty one.
		MobclickAgent.onEvent(controller.activity, 
				"KS_UMENG_SEARCH_MUSIC_PROMPT", "1");
		// A null, data-less or empty page leaves the current views untouched and does not fall
		// back to the default list.
		if (result != null && result.data != null && result.data.size() > 0) {
			controller.mHotKeywordListAdapter.setData(result.data);
            controller.gvPinyinOrderHotKeyword.setAdapter(controller.mHotKeywordListAdapter);
            
            controller.llPinyinOrderRequestFail.setVisibility(View.INVISIBLE);
            controller.tvPinyinNoDataPrompt.setVisibility(View.INVISIBLE);
            controller.lv_pinyin_order_search_prompt.setVisibility(View.INVISIBLE);
            controller.lvPinyinOrder.setVisibility(View.INVISIBLE);
            controller.rlPinyinOrderPagerButton.setVisibility(View.INVISIBLE);
            controller.rlPinyinOrderHotKeywordView.setVisibility(View.VISIBLE);

            // Pressing down from Go, Back or Clear now lands in the grid instead of the hidden
            // result list.
            controller.btPinyinOrderSeachGo.setNextFocusDownId(R.id.gvPinyinOrderHotKeyword);
            controller.btPinyinOrderSeachBack.setNextFocusDownId(R.id.gvPinyinOrderHotKeyword);
            controller.btPinyinOrderSeachClear.setNextFocusDownId(R.id.gvPinyinOrderHotKeyword);
		}
	}
}
