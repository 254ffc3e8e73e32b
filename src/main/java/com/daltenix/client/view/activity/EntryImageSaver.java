package com.daltenix.client.view.activity;

import android.content.Context;
import android.graphics.Bitmap;

import cn.zenrevik.log.LogManager;
import com.common.util.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class EntryImageSaver implements Runnable {
	private EntryActivity activity;
	private String imageUrl;

	EntryImageSaver(EntryActivity activity, String url) {
		this.activity = activity;
		this.imageUrl = url;
	}

	@Override
	public final void run() {
		Bitmap bmp = CommonUtils.downloadBitmap(imageUrl);
		// A failed download leaves no image.
		if (bmp == null)
			return;
		FileOutputStream fos = null;
		try {
			// The file is app-private. It is the same entry_image name that
			// EntryBackgroundCallback deletes. The JPEG at quality 100 is built fully in memory
			// and then written in one call.
			fos = activity.activity.openFileOutput("entry_image", Context.MODE_PRIVATE);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			fos.write(baos.toByteArray());
		} catch (FileNotFoundException e) {
			LogManager.logException(e);
		} catch (IOException e) {
			LogManager.logException(e);
		} finally {
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
	}
}
