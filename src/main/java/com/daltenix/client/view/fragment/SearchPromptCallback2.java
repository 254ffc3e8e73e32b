/*
 * Drives PinyinOrderFragment's search-prompt list through the stages of a paged request. onStart
 * shows the loading state and onFailure hides the list. onPageLoaded records a Umeng event, then
 * fills and shows the list when the page has rows.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.R;
import com.daltenix.client.bean.PagedData;
import com.daltenix.client.callback.PagedDataCallback;
import com.umeng.analytics.MobclickAgent;

final class SearchPromptCallback2 extends PagedDataCallback {
	
	private PinyinOrderFragment searchFragment;
	
	private SearchPromptCallback2(PinyinOrderFragment fragment) {
		searchFragment = fragment;
	}
	
	SearchPromptCallback2(PinyinOrderFragment fragment,byte b) {
		this(fragment);
	}

	
	@Override
	public void onFinish() {
		super.onFinish();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		PinyinOrderFragment.showLoadingState(searchFragment);
	}
	
	@Override
	public void onFailure() {
		super.onFailure();
		
		searchFragment.searchPromptList.setVisibility(View.INVISIBLE);
		searchFragment.hideSearchPromptList();
	}
	
	@Override
	public void onPageLoaded(PagedData pagedData) {

		// The analytics event is logged for every loaded page, including null or empty ones.
		MobclickAgent.onEvent(searchFragment.activity,"KS_UMENG_SEARCH_MUSIC_PROMPT","1");
		
		// A null or empty page leaves the list as it was, invisible and hidden, and the
		// back button's focus order unchanged.
		if (pagedData != null && pagedData.data.size() > 0)
		{
			searchFragment.searchPromptAdapter.setData(pagedData.data);
			searchFragment.progressBar.setVisibility(View.INVISIBLE);
			PinyinOrderFragment.showPromptList(searchFragment);
			
			searchFragment.searchPromptList.setVisibility(View.VISIBLE);
			// Pressing down from the back button then moves focus into the prompt list.
			searchFragment.backButton.setNextFocusDownId(R.id.lv_pinyin_order_search_prompt);
		}
	}
}
