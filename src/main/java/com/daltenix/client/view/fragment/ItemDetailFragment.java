/*
 * Shows one item's detail: it inflates its layout and, when the controller is loaded, hands a
 * DetailController the activity and the stored item id.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltenix.client.R;
import com.daltenix.client.controller.DetailController;

/**
 * 详情Fragment
 */
public final class ItemDetailFragment extends BaseFragment {

    /**
     * 数据Id
     */
    private int itemId = -1;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.item_detail_fragment, container, false);
    }

    /**
     * 设置数据Id
     * @param itemId 数据Id
     */
    public final void setItemId(final int itemId) {
        this.itemId = itemId;
    }

    @Override
    protected final void onLoadController() {
        // itemId is read only here, so setItemId must run before this; otherwise the controller
        // receives -1.
        loadController(new DetailController(getActivity(), itemId));
    }

}
