/*
 * Click handler that calls reload() on the OrderPlatformFragment it was built with, ignoring which
 * view was clicked.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class ReloadClickListener implements android.view.View.OnClickListener {

    private OrderPlatformFragment fragment;

    ReloadClickListener(OrderPlatformFragment orderplatformfragment) {
        fragment = orderplatformfragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.reload();
    }
}
