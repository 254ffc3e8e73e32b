/*
 * Applies a bitmap to an image view only if, when it runs, that view is still the controller's
 * last focused button, so a delayed image does not land on a button that is no longer the focused
 * one.
 */
package com.daltenix.client.controller;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class SetImageRunnable implements Runnable {
    private ImageView imageView;
    private Bitmap bitmap;
    private MtvPlayerController controller;

    SetImageRunnable(MtvPlayerController controller, ImageView imageView, Bitmap bitmap) {
        this.controller = controller;
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        if (this.controller.lastFocusedButton == this.imageView) {
            this.imageView.setImageBitmap(this.bitmap);
        }
    }
}
