/*
 * Queues every song in the favorites list and shows a toast with the number added; the fragment is
 * used only to reach its play queue manager.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.utils.ToastUtils;

final class AddAllFromOrderClickListener implements View.OnClickListener {
    private OrderedMtvFragment fragment;

    AddAllFromOrderClickListener(OrderedMtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // The count is read from the favorites before anything is queued. With no favorites,
        // nothing is queued and no toast appears.
        int count = FavoriteManager.getInstance().getSongs().size();
        if (count < 0) count = 0;
        if (count > 0) {
            fragment.orderManager.addAllToQueue(FavoriteManager.getInstance().getSongs());
            ToastUtils.showToast("成功导入" + count + "首", false);
        }
    }
}
