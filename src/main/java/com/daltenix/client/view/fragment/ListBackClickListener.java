/*
 * Back button of the platform list screen. It pops the top entry of the host's support back stack
 * and returns to the screen that pushed the list.
 */
package com.daltenix.client.view.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class ListBackClickListener implements View.OnClickListener {

    private PlayOrderListFragment playOrderListFragment;

    ListBackClickListener(PlayOrderListFragment playOrderListFragment) {
        this.playOrderListFragment = playOrderListFragment;
    }

    @Override
    public final void onClick(View v) {
        ((FragmentActivity) playOrderListFragment.activity)
                .getSupportFragmentManager().popBackStack();
    }
}
