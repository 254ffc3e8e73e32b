/*
 * Parses the body with parseMtvListBySinger and reports the outcome to the listener. A usable
 * result is delivered first and the raw body is then cached under cacheKey. A failed parse only
 * calls onFailure, without a warning log.
 */
package com.daltenix.client.callback;

import cn.zenrevik.log.LogManager;
import com.common.util.CommonUtils;
import com.daltenix.client.bean.PagedData;

final class CategoryCallback extends DelegatingCallback {
	private String cacheKey;
	private ListLogic owner;
	private PagedDataCallback listener;

	CategoryCallback(ListLogic owner, com.loopj.android.http.AsyncHttpResponseHandler cb, PagedDataCallback listener, String cacheKey) {
		super(cb);
		this.owner = owner;
		this.listener = listener;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public final void onSuccess(String content) {
		LogManager.debug(owner.logTag, content);
		DataParser parser = new DataParser();
		PagedData result = parser.parseMtvListBySinger(content);
		// Success needs only non-null result and data. An empty list passes, so a page with zero
		// items is delivered and cached.
		if (result != null && result.data != null) {
			listener.onPageLoaded(result);
			CommonUtils.writeFileText(cacheKey, content);
		} else {
			listener.onFailure();
		}
	}
}
