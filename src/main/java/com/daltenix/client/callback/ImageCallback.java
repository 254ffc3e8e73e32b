/*
 * Turns a response body into an ImageObject with parseImage and hands it to onResult only when the
 * object and its pic are present. A null body, a null parse or a missing pic all go to onFailure.
 */
package com.daltenix.client.callback;

import com.daltenix.client.bean.ImageObject;

final class ImageCallback extends DelegatingCallback {
	private ResultCallback listener;
	
	ImageCallback(ListLogic owner, com.loopj.android.http.AsyncHttpResponseHandler cb, ResultCallback listener) {
		super(cb);
		this.listener = listener;
	}
	
	@Override
	public final void onSuccess(String content) {
		if (content != null) {
			DataParser parser = new DataParser();
			ImageObject imgInfo = parser.parseImage(content);
			if (imgInfo != null && imgInfo.pic != null) {
				listener.onResult(imgInfo);
			} else {
				listener.onFailure();
			}
		} else {
			listener.onFailure();
		}
	}
	
	/**
	 * This overload has an empty body and does not call super, so a call to it reports nothing to
	 * the listener.
	 */
	@Override
	public final void onFailure(Throwable error, String content) {
	}
}
