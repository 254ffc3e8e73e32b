/*
 * Opens the URL from the "EXTERNAL_LINK" intent extra in a JavaScript-enabled WebView whose
 * navigation is handled by ExternalLinkClient. It finishes at once when there is no intent or no
 * extra. It registers itself as the WebView's download listener and passes download URLs to
 * ApkDownloader.
 */
package com.daltenix.client.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltenix.client.R;
import com.daltenix.client.utils.ApkDownloader;

public class ExternalLinkActivity extends Activity implements DownloadListener {
	private WebView webView;
	private WebViewClient webViewClient = new ExternalLinkClient(this);
	String downloadFileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = null;
        Intent intent = getIntent();
        if(intent != null) {
            url = intent.getStringExtra("EXTERNAL_LINK");
        }
        // Finishing before setContentView means no layout or WebView is created for a missing URL.
        if(url == null) {
        	finish();
        	return;
        }

		setContentView(R.layout.activity_external_link);
		webView = (WebView) this.findViewById(R.id.wb_external_link);
		WebSettings webSettings = webView.getSettings(); // 启用支持javascript
		webSettings.setJavaScriptEnabled(true);
		webView.setDownloadListener(this);
		webView.setWebViewClient(webViewClient);
		webView.loadUrl(url);

	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Downloads are ignored while downloadFileName is null. Only the URL is used; the user
		// agent, disposition, MIME type and length are dropped.
		if (downloadFileName != null) {
			new ApkDownloader(this, url, downloadFileName,
					false).start();
		}
	}

}
