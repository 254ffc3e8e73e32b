/*
 * Logs the body, parses it with parseBarSongList and delivers a non-null result before caching the
 * raw body under cacheKey. A null parse is logged as a warning with the body and goes to
 * onFailure, leaving any earlier cache entry in place.
 */
package com.daltenix.client.callback;

import cn.zenrevik.log.LogManager;
import com.common.util.CommonUtils;
import com.daltenix.client.bean.PagedData;

final class MtvByLangCallback extends DelegatingCallback {
	private String cacheKey;
	private ListLogic owner;
	private PagedDataCallback listener;
	
	MtvByLangCallback(ListLogic owner, com.loopj.android.http.AsyncHttpResponseHandler cb, PagedDataCallback listener, String cacheKey) {
		super(cb);
		this.owner = owner;
		this.listener = listener;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public final void onSuccess(String content) {
		LogManager.debug(owner.logTag, content);
		DataParser parser = new DataParser();
		PagedData result = parser.parseBarSongList(content);
		// result.data is not checked, so an empty song list still counts as success.
		if (result != null) {
			listener.onPageLoaded(result);
			CommonUtils.writeFileText(cacheKey, content);
		} else {
			LogManager.warning(owner.logTag, "getMtvListByLang : parseMtvList by ar0 is error : " + content);
			listener.onFailure();
		}
	}
}
