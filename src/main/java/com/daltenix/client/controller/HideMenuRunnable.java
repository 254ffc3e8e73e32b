/*
 * Posted 400 ms after the ordered-list button starts the bottom bar's slide-out animation, it then
 * sets the bar invisible.
 */
package com.daltenix.client.controller;

import android.view.View;

final class HideMenuRunnable implements Runnable {
    private MenuClickListener listener;

    HideMenuRunnable(MenuClickListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        this.listener.controller.bottomController.setVisibility(View.INVISIBLE);
    }
}
