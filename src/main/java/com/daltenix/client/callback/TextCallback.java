/*
 * Passes a non-null body to onResult and then writes it under cacheKey. A null body goes to
 * onFailure and nothing is cached.
 */
package com.daltenix.client.callback;

import com.common.util.CommonUtils;

final class TextCallback extends DelegatingCallback {
	private String cacheKey;
	private ResultCallback listener;

	TextCallback(ListLogic owner, com.loopj.android.http.AsyncHttpResponseHandler cb, ResultCallback listener, String cacheKey) {
		super(cb);
		this.listener = listener;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public final void onSuccess(String content) {
		// An empty string passes this check, so it is delivered and also written to the cache.
		if (content != null) {
			listener.onResult(content);
			CommonUtils.writeFileText(cacheKey, content);
		} else {
			listener.onFailure();
		}
	}
}
