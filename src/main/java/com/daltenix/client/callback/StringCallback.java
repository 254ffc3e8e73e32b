/*
 * Passes a non-null body to onResult unchanged and sends a null body to onFailure. Nothing is
 * parsed or cached.
 */
package com.daltenix.client.callback;

final class StringCallback extends DelegatingCallback {
	private ResultCallback listener;
	
	StringCallback(ListLogic owner, com.loopj.android.http.AsyncHttpResponseHandler cb, ResultCallback listener) {
		super(cb);
		this.listener = listener;
	}
	
	@Override
	public final void onSuccess(String content) {
        // Only null fails. An empty string counts as a result here, unlike ListCallback.
        if (content != null) {
            listener.onResult(content);
		} else {
			listener.onFailure();
		}
	}
}
