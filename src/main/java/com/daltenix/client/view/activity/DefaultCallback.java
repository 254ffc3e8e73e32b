/*
 * Result callback given to ListLogic.sendLog by CachedIdReader; onResult casts the result to
 * String.
 */
package com.daltenix.client.view.activity;

import com.daltenix.client.callback.ResultCallback;

final class DefaultCallback extends ResultCallback {

	DefaultCallback(CachedIdReader paramCachedIdReader) {
	}

	@Override
	public final void onResult(Object result) {
		String user_ID = (String) result;
	}

	public final void handleResponse(String s) {
	}
}
