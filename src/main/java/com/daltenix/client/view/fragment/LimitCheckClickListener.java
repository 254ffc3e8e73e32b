package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.callback.FavoriteManager;

final class LimitCheckClickListener implements View.OnClickListener {

    private OrderedSongFragment orderFragment;

    LimitCheckClickListener(OrderedSongFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public final void onClick(View v) {
        int count = orderFragment.adapter.getCount();
        // Adds only while the count is below FavoriteManager.getLimit(7). At or above the limit
        // the click is ignored.
        if (count < FavoriteManager.getLimit(7)) {
            orderFragment.setupAdapter();
            orderFragment.adapter.add();
            orderFragment.trimAndRefresh();
        }

    }
}
