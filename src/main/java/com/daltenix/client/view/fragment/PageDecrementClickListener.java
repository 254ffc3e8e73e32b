package com.daltenix.client.view.fragment;

import android.view.View;

/**
 * The up arrow of OrderPlatformFragment: the previous page, whose last row is then selected.
 */
final class PageDecrementClickListener implements android.view.View.OnClickListener {

    private OrderPlatformFragment fragment;

    PageDecrementClickListener(OrderPlatformFragment orderplatformfragment) {
        fragment = orderplatformfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.goToPage(fragment.currentPage - 1);
    }
}
