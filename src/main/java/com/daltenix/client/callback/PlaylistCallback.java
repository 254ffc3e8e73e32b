/*
 * Logs the body, parses it with parseMtvListBySong and passes any non-null result to onPageLoaded
 * before writing the raw body under cacheKey. A null parse calls onFailure without a warning log
 * and caches nothing.
 */
package com.daltenix.client.callback;

import cn.zenrevik.log.LogManager;
import com.common.util.CommonUtils;
import com.daltenix.client.bean.PagedData;

final class PlaylistCallback extends DelegatingCallback {
	private String cacheKey;
	private ListLogic owner;
	private PagedDataCallback listener;

	PlaylistCallback(ListLogic owner, com.loopj.android.http.AsyncHttpResponseHandler cb, PagedDataCallback listener, String cacheKey) {
		super(cb);
		this.owner = owner;
		this.listener = listener;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public final void onSuccess(String content) {
		LogManager.debug(owner.logTag, content);
		DataParser parser = new DataParser();
		PagedData result = parser.parseMtvListBySong(content);
		// result.data is not inspected, so zero items is still a success.
		if (result != null) {
			listener.onPageLoaded(result);
			CommonUtils.writeFileText(cacheKey, content);
		} else {
			listener.onFailure();
		}
	}
}
