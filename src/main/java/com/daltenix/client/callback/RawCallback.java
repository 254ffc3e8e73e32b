/*
 * Forwards the raw body to onResult with no check, parsing or caching. A null body is passed on as
 * null.
 */
package com.daltenix.client.callback;

final class RawCallback extends DelegatingCallback {
	private ResultCallback listener;

	RawCallback(com.loopj.android.http.AsyncHttpResponseHandler cb, ResultCallback listener) {
		super(cb);
		this.listener = listener;
	}
	
	@Override
	public final void onSuccess(String content) {
		listener.onResult(content);
	}
}
