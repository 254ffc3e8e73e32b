/*
 * Posted with a 400 ms delay after the platform button starts the bottom bar's slide-out
 * animation, it makes the bar invisible once that delay has passed.
 */
package com.daltenix.client.controller;

import android.view.View;

final class HideMenuAfterPlatformRunnable implements Runnable {
    private MenuClickListener listener;
    
    HideMenuAfterPlatformRunnable(MenuClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        this.listener.controller.bottomController.setVisibility(View.INVISIBLE);
    }
}
