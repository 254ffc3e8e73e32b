/*
 * Parses the body with the static DataParser.parseClassifyBoard. A page with at least one item
 * goes to onPageLoaded and the body is then cached under cacheKey. Any other outcome is logged as
 * a warning and reported through onFailure.
 */
package com.daltenix.client.callback;

import cn.zenrevik.log.LogManager;
import com.common.util.CommonUtils;
import com.daltenix.client.bean.PagedData;

final class ClassifyBoardCallback extends DelegatingCallback {
	private String cacheKey;
	private ListLogic owner;
	private DataParser parser;
	private PagedDataCallback listener;

	ClassifyBoardCallback(ListLogic owner, com.loopj.android.http.AsyncHttpResponseHandler cb, DataParser parser, PagedDataCallback listener, String cacheKey) {
		super(cb);
		this.owner = owner;
		this.parser = parser;
		this.listener = listener;
		this.cacheKey = cacheKey;
	}
	
	@Override
	public final void onSuccess(String content) {
		LogManager.debug(owner.logTag, content);
		PagedData result = DataParser.parseClassifyBoard(content);
		// Three checks in order: null result, null data, then size. Zero items fails like a parse
		// error, so an empty board is never cached and the earlier cache entry is kept.
		if (result != null && result.data != null && result.data.size() > 0) {
			listener.onPageLoaded(result);
			CommonUtils.writeFileText(cacheKey, content);
		} else {
			LogManager.warning(owner.logTag, "getClassifyBoard : ar0 is error : " + content);
			listener.onFailure();
		}
	}
}
