/*
 * Deferred selection step for ResultDataCallback: it selects the last loaded row when selectLast
 * is set, else row 0, reading selectLast when it runs, not when posted.
 */
package com.daltenix.client.view.fragment;

import com.daltenix.client.bean.PagedData;

final class SelectPositionRunnable implements Runnable {

    private PagedData data;
    private ResultDataCallback owner;

    SelectPositionRunnable(ResultDataCallback resultdatacallback,
            PagedData pageddata) {
        owner = resultdatacallback;
        data = pageddata;
    }

    @Override
    public final void run() {
        if (owner.fragment.selectLast) {
            owner.fragment.listView.setSelection(-1 + data.data.size());
        } else {
            owner.fragment.listView.setSelection(0);
        }
    }

}
