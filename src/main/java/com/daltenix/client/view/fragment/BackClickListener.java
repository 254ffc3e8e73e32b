/*
 * Back button handler for OrderPlatformFragment that pops the top entry of the support back stack
 * of its activity, which must be a FragmentActivity for the cast.
 */
package com.daltenix.client.view.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class BackClickListener implements android.view.View.OnClickListener {

    private OrderPlatformFragment fragment;

    BackClickListener(OrderPlatformFragment orderplatformfragment) {
        fragment = orderplatformfragment;
    }

    @Override
    public final void onClick(View view) {
        ((FragmentActivity) fragment.activity).getSupportFragmentManager().popBackStack();
    }
}
