/*
 * Parses the body with parseHotKeywords and delivers any non-null result before writing the raw
 * body under cacheKey. Unlike most callbacks here, the body is not logged on success. A null parse
 * is logged as a warning and goes to onFailure.
 */
package com.daltenix.client.callback;

import cn.zenrevik.log.LogManager;
import com.common.util.CommonUtils;
import com.daltenix.client.bean.PagedData;

final class HotKeywordCallback extends DelegatingCallback {
	private String cacheKey;
	private ListLogic owner;
	private PagedDataCallback listener;
	
	HotKeywordCallback(ListLogic owner, com.loopj.android.http.AsyncHttpResponseHandler cb, PagedDataCallback listener, String cacheKey) {
		super(cb);
		this.owner = owner;
		this.listener = listener;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public final void onSuccess(String content) {
		DataParser parser = new DataParser();
		PagedData result = parser.parseHotKeywords(content);
		// Only a null result fails. An empty keyword list is still delivered and cached.
		if (result != null) {
			listener.onPageLoaded(result);
			CommonUtils.writeFileText(cacheKey, content);
		} else {
			LogManager.warning(owner.logTag, "getHotKeywordList : parseHotKeywordList by content is error : " + content);
			listener.onFailure();
		}
	}
}
