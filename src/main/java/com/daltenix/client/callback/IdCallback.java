package com.daltenix.client.callback;

import android.text.TextUtils;

/**
 * Expects a reply of the form "ID=<value>". For example, "ID=42" yields "42".
 */
final class IdCallback extends DelegatingCallback {
	private ResultCallback listener;

	IdCallback(com.loopj.android.http.AsyncHttpResponseHandler cb, ResultCallback listener) {
		super(cb);
		this.listener = listener;
	}
	
	@Override
	public final void onSuccess(String content) {
		if (!TextUtils.isEmpty(content)) {
			// The prefix check ignores case. A non-empty body without the prefix, such as an error
			// text, means no id. The value is trimmed, so a trailing newline is not kept.
			if (content.toUpperCase().indexOf("ID=") == 0) {
                String id = content.substring(3).trim();
				// An empty value or "0" means no id.
				if (TextUtils.isEmpty(id) || "0".equals(id)) {
					listener.onFailure();
				} else {
					listener.onResult(id);
				}
			} else {
				listener.onFailure();
			}
		} else {
			listener.onFailure();
		}
	}
}
