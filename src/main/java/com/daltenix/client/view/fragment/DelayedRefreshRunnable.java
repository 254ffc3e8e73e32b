/*
 * Runnable that holds an ordered-song fragment and calls its notifyDataChanged when run, so it can
 * be posted for later.
 */
package com.daltenix.client.view.fragment;

final class DelayedRefreshRunnable implements Runnable {

    private OrderedSongFragment orderFragment;

    DelayedRefreshRunnable(OrderedSongFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public final void run() {
        orderFragment.notifyDataChanged();
    }
}
