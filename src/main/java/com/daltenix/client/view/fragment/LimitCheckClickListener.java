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
        int page = orderFragment.adapter.getPage();
        // Moves on only while the page is below FavoriteManager.getPageCount(7). On the last page
        // the click is ignored.
        if (page < FavoriteManager.getPageCount(7)) {
            orderFragment.setupAdapter();
            orderFragment.adapter.nextPage();
            orderFragment.trimAndRefresh();
        }

    }
}
