/*
 * Starts a search from a clicked suggestion. The SearchPromptObject at the clicked position is
 * taken from the suggestion adapter. If it is non-null, focus moves to Go, the hot-keyword view
 * hides, the first page of results for its name loads and an analytics event is sent.
 */
package com.daltenix.client.controller;

import android.view.View;
import android.widget.AdapterView;

import com.daltenix.client.bean.SearchPromptObject;
import com.umeng.analytics.MobclickAgent;

final class SearchPromptItemClickListener implements AdapterView.OnItemClickListener {
	private PinyinOrderController controller;
	
	SearchPromptItemClickListener(PinyinOrderController controller) {
		this.controller = controller;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {

		SearchPromptObject obj = (SearchPromptObject) controller.mSearchPromptAdapter
				.getItem(position);
		if (obj != null) {
			controller.btPinyinOrderSeachGo.requestFocus();
			controller.hideHotKeywordView();
			controller.loadSearchResultListFirstByGeneral(
					obj.name);
			MobclickAgent.onEvent(controller.activity, 
					"KS_UMENG_PINYIN_SEARCH_SUGGEST", "1");
		}
	}
}
