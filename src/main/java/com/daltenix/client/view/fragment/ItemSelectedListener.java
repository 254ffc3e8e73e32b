/*
 * Records the category grid's selected cell for the focus listener. On every selection after the
 * first, it gives the first visible cell's image the selector background. The very first selection
 * only records the view and clears initialSelection.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.daltenix.client.R;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private MtvCategoryFragment owner;

    ItemSelectedListener(MtvCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(final AdapterView parent, final View view,
            final int position, final long id) {
        owner.selectedView = view;
        // Only this listener sets initialSelection to false, so only the first call skips the
        // background change.
        if (!owner.initialSelection) {
            if (owner.gridView.getChildAt(0) != null) {
                owner.gridView.getChildAt(0)
                        .findViewById(R.id.ivListImageItem)
                        .setBackgroundResource(R.drawable.iv_bg_selector);
            }
        } else {
            owner.initialSelection = false;
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView arg0) {

    }
}
