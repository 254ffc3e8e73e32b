/*
 * Starts a search from a clicked hot keyword. The keyword is read from the controller's adapter at
 * the clicked position. A non-empty keyword hides the hot-keyword view, sends an analytics event
 * and loads the first page of general search results.
 */
package com.daltenix.client.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;

final class HotKeywordItemClickListener implements AdapterView.OnItemClickListener {
	private PinyinOrderController controller;
	
	HotKeywordItemClickListener(PinyinOrderController controller) {
		this.controller = controller;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent,
			View view, int position, long id) {
		String keyword = (String) controller.mHotKeywordListAdapter
				.getItem(position);
		// Focus moves to Clear even when the keyword is empty, so the grid gives up focus on every
		// click.
		controller.btPinyinOrderSeachClear.requestFocus();

		if (!TextUtils.isEmpty(keyword)) {
			controller.hideHotKeywordView();
			MobclickAgent.onEvent(controller.activity, 
					"KS_UMENG_PINYIN_HOT_KEYWORD", "1");
			controller.loadSearchResultListFirstByGeneral(keyword);
		}
	}
}
