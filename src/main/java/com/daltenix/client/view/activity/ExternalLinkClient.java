package com.daltenix.client.view.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ExternalLinkClient extends WebViewClient {
	private ExternalLinkActivity activity;

	ExternalLinkClient(ExternalLinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		if (url != null) {
			// A URL ending in apk is not loaded: its last path segment is stored in
			// downloadDirectory. Any other URL is loaded into the same WebView.
			if (url.endsWith("apk")) {
				activity.downloadDirectory = url.substring(url.lastIndexOf("/") + 1);
			} else {
				webView.loadUrl(url);
			}
		}
		return false;
	}
}
