/*
 * Next-page button handler for OrderPlatformFragment that passes currentPage + 1 to goToPage, e.g.
 * page 2 asks for 3, with no upper bound checked in this listener.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class PageIncrementClickListener implements android.view.View.OnClickListener {

    private OrderPlatformFragment fragment;

    PageIncrementClickListener(OrderPlatformFragment orderplatformfragment) {
        fragment = orderplatformfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.goToPage(1 + fragment.currentPage);
    }
}
