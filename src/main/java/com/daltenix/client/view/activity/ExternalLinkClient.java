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
			// A URL ending in apk is left to the WebView, which hands it to onDownloadStart: its
			// last path segment is stored in downloadFileName. Any other URL is
			// loaded into the same WebView here, so the WebView must not load it again.
			if (url.endsWith("apk")) {
				activity.downloadFileName = url.substring(url.lastIndexOf("/") + 1);
			} else {
				webView.loadUrl(url);
				return true;
			}
		}
		return false;
	}
}
