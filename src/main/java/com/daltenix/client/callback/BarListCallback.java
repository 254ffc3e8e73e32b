/*
 * Handles one page of a bar-list response. The body is logged at debug level and parsed with
 * parseBarList for the page fixed at construction. A non-null result goes to onPageLoaded and the
 * raw body is then written under cacheKey. A null parse is logged as a warning and reported
 * through onFailure, and nothing is cached.
 */
package com.daltenix.client.callback;

import cn.zenrevik.log.LogManager;
import com.common.util.CommonUtils;
import com.daltenix.client.bean.PagedData;

final class BarListCallback extends DelegatingCallback {
	private String cacheKey;
	private ListLogic owner;
	private PagedDataCallback listener;
	/**
	 * This page number is handed to parseBarList and does not change for the life of the callback.
	 */
	private int page;

	BarListCallback(ListLogic owner, com.loopj.android.http.AsyncHttpResponseHandler cb, int page, PagedDataCallback listener, String cacheKey) {
		super(cb);
		this.owner = owner;
		this.page = page;
		this.listener = listener;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public final void onSuccess(String content) {
		LogManager.debug(owner.logTag, content);
		DataParser parser = new DataParser();
		PagedData result = parser.parseBarList(page, content);
		if (result != null) {
			// Delivery comes before caching, so if onPageLoaded throws, the body is not written.
			// result.data is not checked, so an empty page still counts as success.
			listener.onPageLoaded(result);
			CommonUtils.writeFileText(cacheKey, content);
		} else {
			LogManager.warning(owner.logTag, "getBarList : parseMtvList by ar0 is error : " + content);
			listener.onFailure();
		}
	}
}
