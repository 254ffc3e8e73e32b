/*
 * Removes duplicates from the queue on page 0 or from the history on page 1, and toasts how many
 * songs went.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.utils.ToastUtils;

final class DeleteRepeatClickListener2 implements View.OnClickListener {
    private OrderedMtvFragment fragment;

    DeleteRepeatClickListener2(OrderedMtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (fragment.currentPage == 0) {
            // The size is taken before removal so the difference gives the number removed.
            int before = fragment.orderManager.getQueueSize();
            if (fragment.orderManager.removeDuplicateQueue()) {
                // Example: a queue of 10 that drops to 7 gives 3 in the toast. No toast appears
                // when the remove call returns false or the size did not drop.
                int count = before - fragment.orderManager.getQueueSize();
                if (count < 0) count = 0;
                if (count > 0) {
                	 ToastUtils.showToast("成功去重" + count + "首", false);
                }
            }
        } else if (fragment.currentPage == 1) {
            int before = fragment.orderManager.getHistorySize();
            if (fragment.orderManager.removeDuplicateHistory()) {
                int count = before - fragment.orderManager.getHistorySize();
                if (count < 0) count = 0;
                if (count > 0) {
                	  ToastUtils.showToast("成功去重" + count + "首", false);
                }
            }
        }
    }

}
