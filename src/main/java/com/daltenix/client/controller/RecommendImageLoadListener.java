/*
 * The first time a URI finishes loading, the image fades in over 500 ms. Later loads of the same
 * URI set the bitmap directly, so reused cells do not fade in again.
 */
package com.daltenix.client.controller;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class RecommendImageLoadListener extends SimpleImageLoadingListener {
	/**
	 * Static and synchronized, so URIs that have been shown are shared across all instances and
	 * loader threads. Nothing in this class removes entries.
	 */
	private static List loadedUrls = Collections
			.synchronizedList(new LinkedList());

	@Override
	public void onLoadingComplete(String imageUri, View view,
			Bitmap loadedImage) {
		if (loadedImage != null) {
			ImageView imageView = (ImageView) view;
			// contains scans the linked list, so each check costs time in proportion to the number
			// of URIs recorded.
			boolean firstDisplay = !loadedUrls.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				loadedUrls.add(imageUri);
			} else {
				imageView.setImageBitmap(loadedImage);
			}
		}
	}
}
