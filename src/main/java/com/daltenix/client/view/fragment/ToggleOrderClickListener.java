package com.daltenix.client.view.fragment;

import android.view.View;

final class ToggleOrderClickListener implements View.OnClickListener {

    private OrderedSongFragment orderFragment;

    ToggleOrderClickListener(OrderedSongFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public final void onClick(View v) {
        // On the first page the click does nothing; otherwise it goes one page back.
        if (orderFragment.adapter.getPage() == 1) {
            return;
        }
        orderFragment.setupAdapter();
        orderFragment.adapter.previousPage();
        orderFragment.trimAndRefresh();
    }
}
