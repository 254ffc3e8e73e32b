/*
 * onLoadingComplete takes the shorter side as the square size, then either scales both axes down
 * to it or cuts out the top-left square. The result goes into the ImageView passed to the
 * constructor, and the loaded bitmap is recycled.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载完成后将非正方形图片处理成正方形并显示
 */
public final class SquareBitmapDisplayListener extends com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener {

	private ImageView imageView;
	/**
	 * True cuts the top-left square; false squeezes the whole image into the square.
	 */
	private boolean mCrop = false;

	/**
	 * 创建一个正方形图片Listener
	 * 
	 * @param imageView
	 * @param crop 是否裁剪，否则压缩
	 */
	public SquareBitmapDisplayListener(ImageView imageView, boolean crop) {
		this.imageView = imageView;
		this.mCrop = crop;
	}

	public final void b() {
	}

	public final void a() {
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap resultBmp) {
		// Images 8 pixels or smaller on either side, or already square, are left exactly as the
		// loader displayed them.
		if (resultBmp.getWidth() <= 8 || resultBmp.getHeight() <= 8 || resultBmp.getWidth() == resultBmp.getHeight()) {
			return;
		}
		Bitmap bitmap;
		int size = Math.min(resultBmp.getWidth(), resultBmp.getHeight());
		if (!mCrop) {
			// Example: a 200x100 image gives size 100 and scales of 0.5 and 1.0, so the output is
			// 100x100 with the whole picture squeezed horizontally.
			float scaleWidth = ((float) size) / resultBmp.getWidth();// 计算缩放比例
			float scaleHeight = ((float) size) / resultBmp.getHeight();
			Matrix matrix = new Matrix();
			matrix.preScale(scaleWidth, scaleHeight);
			bitmap = Bitmap.createBitmap(resultBmp, 0, 0, resultBmp.getWidth(), resultBmp.getHeight(), matrix, false);

		} else {
			// Cropping keeps only the top-left size-by-size region, so a 200x100 image loses its
			// right half.
			bitmap = Bitmap.createBitmap(resultBmp, 0, 0, size, size);
		}
		// The loaded bitmap is recycled only after the square copy has been set on the view.
		if (bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
			resultBmp.recycle();
		}
	}
}
