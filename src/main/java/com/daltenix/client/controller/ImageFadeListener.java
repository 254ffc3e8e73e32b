/*
 * Fades an image in over 500 ms the first time its URI finishes loading and sets the bitmap
 * straight on the view for later loads of that URI. The set of seen URIs is one static
 * synchronized list shared by every instance, so each lookup scans the list. A null bitmap does
 * nothing.
 */
package com.daltenix.client.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 单次加载图片时，使用渐进显示
 * 
 */
public final class ImageFadeListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

	static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			// The view is cast without a check, so this listener expects to be used only with
			// ImageViews.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !loadedUrls.contains(imageUri);
			if (firstDisplay) {
				com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
				loadedUrls.add(imageUri);
			} else {
				imageView.setImageBitmap(loadedImage);
			}
		}
	}

}
