/*
 * Runnable that, when run, calls the owner's whitenOtherTabs with the fixed tab index 1.
 */
package com.daltenix.client.view.fragment;

final class ShowSecondPageRunnable implements Runnable {

    private MtvPlatformFragment2 owner;

    ShowSecondPageRunnable(MtvPlatformFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.whitenOtherTabs(1);
    }
}
