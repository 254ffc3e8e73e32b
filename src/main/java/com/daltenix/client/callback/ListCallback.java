/*
 * Parses a non-empty body with parseSearchPrompts and passes a result holding at least one item to
 * onPageLoaded. Nothing is cached.
 */
package com.daltenix.client.callback;

import android.text.TextUtils;

import com.daltenix.client.bean.PagedData;

final class ListCallback extends DelegatingCallback {
	private PagedDataCallback listener;

	ListCallback(ListLogic owner, com.loopj.android.http.AsyncHttpResponseHandler cb, PagedDataCallback listener) {
		super(cb);
		this.listener = listener;
	}
	
	@Override
	public final void onSuccess(String content) {
		// TextUtils.isEmpty treats null and "" alike, so both skip parsing and go straight to
		// onFailure.
		if (!TextUtils.isEmpty(content)) {
			DataParser parser = new DataParser();
			PagedData result = parser.parseSearchPrompts(content);
			// An empty prompt list counts as a failure.
			if (result != null && result.data != null && result.data.size() > 0) {
				listener.onPageLoaded(result);
			} else {
				listener.onFailure();
			}
		} else {
			listener.onFailure();
		}
	}
}
