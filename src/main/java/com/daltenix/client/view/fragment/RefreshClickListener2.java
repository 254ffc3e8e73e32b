/*
 * Click handler that forwards every click to refresh() on the OrderPlatformFragment it was built
 * with; the clicked view is not used.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class RefreshClickListener2 implements android.view.View.OnClickListener {

    private OrderPlatformFragment fragment;

    RefreshClickListener2(OrderPlatformFragment orderplatformfragment) {
        fragment = orderplatformfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.refresh();
    }
}
