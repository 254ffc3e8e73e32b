/*
 * Opens the second-level item list for a clicked category. It looks up the clicked item in the
 * owner's list, sends two analytics events with the item's name and position, and starts
 * SecondItemListActivity with the item and fixed flags.
 */
package com.daltenix.client.view.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.view.activity.SecondItemListActivity;
import com.umeng.analytics.MobclickAgent;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    private MtvCategoryFragment owner;

    ItemClickListener(MtvCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(final AdapterView parent, final View view, final int position,
            final long arg3) {
        // The grid position is used directly as an index into owner.items, so the grid's adapter
        // must list the items in the same order.
        final ImageObject object = (ImageObject) owner.items.get(position);
        final Intent intent = new Intent(owner.getActivity(),
                SecondItemListActivity.class);
        intent.putExtra("flag", "fromMtvCategory");
        intent.putExtra("currentImageObject", object);
        // The flag "fromMtvCategory" and needSearch false are the same for every click from this
        // grid.
        intent.putExtra("needSearch", false);
        MobclickAgent.onEvent(owner.getActivity(), "KS_UMENG_CATEGORY_DETAIL", object.name);
        MobclickAgent.onEvent(owner.getActivity(), "KS_UMENG_CATEGORY_DETAIL_POSITION", String.valueOf(position));
        owner.getActivity().startActivity(intent);
    }
}
