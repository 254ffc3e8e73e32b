/*
 * Parses a non-null body with parseRecMusic, hands the parsed page to onPageLoaded and then writes
 * the raw body under cacheKey.
 */
package com.daltenix.client.callback;

import com.common.util.CommonUtils;
import com.daltenix.client.bean.PagedData;

final class ProfileCallback extends DelegatingCallback {
	private String cacheKey;
	private PagedDataCallback listener;

	ProfileCallback(ListLogic owner, com.loopj.android.http.AsyncHttpResponseHandler cb, PagedDataCallback listener, String cacheKey) {
		super(cb);
		this.listener = listener;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public final void onSuccess(String content) {
        // Success is decided by the body alone. Any non-null body, even an empty one, is parsed,
        // passed on and cached. Only a null body reaches onFailure.
        if (content != null) {
			DataParser parser = new DataParser();
            PagedData result = parser.parseRecMusic(content);
			listener.onPageLoaded(result);
			CommonUtils.writeFileText(cacheKey, content);
		} else {
			listener.onFailure();
		}
	}
}
