/*
 * Runnable that, when run, calls the owner's whitenOtherTabs with the fixed tab index 0.
 */
package com.daltenix.client.view.fragment;

final class ShowFirstPageRunnable implements Runnable {

    private MtvPlatformFragment2 owner;

    ShowFirstPageRunnable(MtvPlatformFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.whitenOtherTabs(0);
    }
}
