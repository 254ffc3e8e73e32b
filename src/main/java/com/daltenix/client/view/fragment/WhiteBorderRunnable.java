/*
 * Runnable that, when run, calls animateWhiteBorder on the owner's flyBorder with the text view
 * given at construction and a fixed value of 100.
 */
package com.daltenix.client.view.fragment;

import android.widget.TextView;

final class WhiteBorderRunnable implements Runnable {

    private MtvPlatformFragment2 owner;

    private TextView view;

    WhiteBorderRunnable(MtvPlatformFragment2 owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        owner.flyBorder.animateWhiteBorder(view, 100);
    }
}
