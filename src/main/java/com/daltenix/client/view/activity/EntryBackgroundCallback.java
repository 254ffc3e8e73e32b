/*
 * Callback for the entry background image request of an EntryActivity. onStart deletes the
 * app-private entry_image file before the request runs, so an earlier image is not left behind.
 * onResult logs the ImageObject's fields and passes its pic URL to the activity for download. A
 * null result leaves the file absent.
 */
package com.daltenix.client.view.activity;

import cn.zenrevik.log.LogManager;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.callback.ResultCallback;

import java.io.File;

final class EntryBackgroundCallback extends ResultCallback {
	private EntryActivity activity;

	EntryBackgroundCallback(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Object object) {
		ImageObject imageObject =(ImageObject) object;
		if (imageObject != null) {
			LogManager.debug("EntryActivity", "entryBg imageObject.id=" + imageObject.id);
			LogManager.debug("EntryActivity", "entry imageObject.name=" + imageObject.name);
			LogManager.debug("EntryActivity", "entry imageObject.pic=" + imageObject.pic);
			activity.downloadEntryImage(imageObject.pic);
		}
	}

	@Override
	public final void onStart() {
		File cachedFile = new File(activity.activity.getFilesDir(), "entry_image");
		if (cachedFile.exists()) {
			cachedFile.delete();
		}
	}
}
