/*
 * Image-loading listener that turns a loaded cover into a faded, mirrored strip shown in a
 * separate reflection ImageView. The reflection view is hidden when loading starts, fails or is
 * cancelled, and is shown only when a reflection bitmap was built.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public final class ReflectionImageListener extends SimpleImageLoadingListener {

	/**
	 * This is the reflection view, not the view the image is loaded into; a null view turns every
	 * callback into a no-op.
	 */
	private ImageView imageView;

	public ReflectionImageListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void onLoadingStarted(String paramString, View paramView) {
		if (this.imageView != null) {
			this.imageView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onLoadingComplete(String paramString, View paramView,
			Bitmap paramBitmap) {
		if (this.imageView != null) {
			int width = paramBitmap.getWidth();
			int height = paramBitmap.getHeight();

			Bitmap reflection;
			// Bitmaps under 8 pixels on either side produce no reflection, so the view stays
			// hidden from onLoadingStarted.
			if ((width < 8) || (height < 8)) {
				reflection = null;
			} else {

				// 取底部1/10翻转，并叠加渐隐作为倒影
				int stripHeight = height / 10;
				Paint localPaint = new Paint();
				localPaint.setAlpha(205);

				Matrix localMatrix = new Matrix();
				localMatrix.preScale(1.0F, -1.0F);

				// Example: a 200 × 300 cover gives a strip of 30 rows starting at y 270, flipped
				// vertically by the -1 y scale.
				Bitmap localBitmap1 = Bitmap.createBitmap(paramBitmap, 0, height
						- stripHeight, width, stripHeight, localMatrix, false);
				// A fresh ARGB_8888 bitmap gives the strip an alpha channel that can be faded.
				Bitmap localBitmap2 = Bitmap.createBitmap(
						localBitmap1.getWidth(), localBitmap1.getHeight(),
						Bitmap.Config.ARGB_8888);
				Canvas localCanvas = new Canvas(localBitmap2);
				localCanvas.drawBitmap(localBitmap1, 0.0F, 0.0F, null);
				LinearGradient localLinearGradient = new LinearGradient(0.0F,
						0.0F, 0.0F, localBitmap1.getHeight(), 1895825407,
						16777215, Shader.TileMode.MIRROR);
				localPaint.setShader(localLinearGradient);
				// DST_IN keeps the strip's pixels only as far as the gradient's alpha allows, so
				// the fade follows the gradient from top to bottom.
				localPaint
						.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
				localCanvas.drawRect(0.0F, 0.0F, localBitmap1.getWidth(),
						localBitmap1.getHeight(), localPaint);
				// The flipped strip has already been drawn into the result, so it can be freed.
				localBitmap1.recycle();
				reflection = localBitmap2;
			}

			if (reflection != null) {
				this.imageView.setVisibility(View.VISIBLE);
				this.imageView
						.setImageBitmap(reflection);
			}
		}
	}

	@Override
	public final void onLoadingFailed(String paramString, View paramView, FailReason failReason) {
		// A failure is handled like a cancellation: the reflection view is hidden.
		onLoadingCancelled(paramString, paramView);
	}

	@Override
	public final void onLoadingCancelled(String paramString, View paramView) {
		if (this.imageView != null) {
			this.imageView.setVisibility(View.INVISIBLE);
		}
	}
}
