package com.daltenix.client.callback;

import com.daltenix.client.media.MediaInfo;
import com.daltenix.client.utils.Base64;
import com.daltenix.client.utils.CipherUtil;

/**
 * Decrypts the Base64 reply with the same key the request used, then parses it.
 */
final class LyricCallback extends DelegatingCallback {
	private ResultCallback listener;
	
	LyricCallback(LyricDownloader owner, com.loopj.android.http.AsyncHttpResponseHandler cb, ResultCallback listener) {
		super(cb);
		this.listener = listener;
	}
	
	@Override
	public final void onSuccess(String content) {
		// A null body reaches neither onResult nor onFailure.
		if (content != null) {
			try {
				// the body is base64 text of the encrypted response
				if (content != null && !"".equals(content)) {
					// Spaces are turned back into "+" before decoding, because a "+" in Base64
					// text can arrive as a space.
					byte[] comData = Base64.decode(content.contains(" ") ? content.replaceAll(" ", "+") : content);
					byte[] byteData = CipherUtil.decrypt(comData, comData.length, CipherUtil.KEY);
					content = new String(byteData);
				} else {
					content = null;
				}	
			} catch (Exception e) {
				e.printStackTrace();
				listener.onFailure();
				return;
			}
			DataParser parser = new DataParser();
			MediaInfo mediaInfo = parser.parseMediaInfo(content);
			// A result counts only if it has a non-empty url. Anything else goes to onFailure.
			if (mediaInfo != null && mediaInfo.url != null && mediaInfo.url.length() > 0) {
				listener.onResult(mediaInfo);
			} else {
				listener.onFailure();
			}
		}
	}
}
