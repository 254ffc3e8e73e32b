/*
 * Handles the clear-all button of a confirmation dialog. It closes the dialog and records a Umeng
 * analytics event, using the ordered-song fragment's host activity as the context.
 */
package com.daltenix.client.view.fragment;

import android.app.AlertDialog;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

final class ClearAllClickListener implements View.OnClickListener {

    private AlertDialog dialog;
    private OrderedSongFragment orderFragment;

    ClearAllClickListener(OrderedSongFragment orderFragment, AlertDialog dialog) {
        this.orderFragment = orderFragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // Relies on the fragment still being attached, because getActivity() returns null after it
        // detaches.
        MobclickAgent.onEvent(orderFragment.getActivity(), "KS_UMENG_ORDERED_CLEAR_ALL",
                "0");
    }
}
