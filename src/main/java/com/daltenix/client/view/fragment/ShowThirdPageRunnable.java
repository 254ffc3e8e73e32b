/*
 * Runnable that, when run, calls the owner's whitenOtherTabs with the fixed tab index 2.
 */
package com.daltenix.client.view.fragment;

final class ShowThirdPageRunnable implements Runnable {

    private MtvPlatformFragment2 owner;

    ShowThirdPageRunnable(MtvPlatformFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.whitenOtherTabs(2);
    }
}
