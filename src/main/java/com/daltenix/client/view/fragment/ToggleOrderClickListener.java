package com.daltenix.client.view.fragment;

import android.view.View;

final class ToggleOrderClickListener implements View.OnClickListener {

    private OrderedSongFragment orderFragment;

    ToggleOrderClickListener(OrderedSongFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public final void onClick(View v) {
        // With exactly one entry the click does nothing. Zero or several entries still toggle.
        if (orderFragment.adapter.getCount() == 1) {
            return;
        }
        orderFragment.setupAdapter();
        orderFragment.adapter.toggle();
        orderFragment.trimAndRefresh();
    }
}
