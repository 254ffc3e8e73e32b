package com.daltenix.client.callback;

import cn.zenrevik.log.LogManager;
import com.common.util.CommonUtils;
import com.daltenix.client.bean.PagedData;

/**
 * Parses the category bars. result.data must be non-null whenever result is.
 */
final class MtvListCallback extends DelegatingCallback {
	private String cacheKey;
	private ListLogic owner;
	private PagedDataCallback listener;

	MtvListCallback(ListLogic owner, com.loopj.android.http.AsyncHttpResponseHandler cb, PagedDataCallback listener, String cacheKey) {
		super(cb);
		this.owner = owner;
		this.listener = listener;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public final void onSuccess(String content) {
		LogManager.debug(owner.logTag, content);
		DataParser parser = new DataParser();
		PagedData result = parser.parseCategoryBars(content);
		if (result != null) {
			// An empty page gets onFailure and is then still delivered and cached.
			if (result.data.size() == 0)
				listener.onFailure();
			listener.onPageLoaded(result);
			CommonUtils.writeFileText(cacheKey, content);
		} else {
			LogManager.warning(owner.logTag, "getBarList : parseMtvList by ar0 is error : " + content);
			listener.onFailure();
		}
	}
}
