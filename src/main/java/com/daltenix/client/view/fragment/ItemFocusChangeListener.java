/*
 * Swaps the image background of the category grid's highlighted cell as the grid gains or loses
 * focus: the selector background on gain, the loading background on loss. It works on the cell the
 * owner last recorded as selected. When none is recorded yet, it falls back to the first visible
 * child.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.R;

final class ItemFocusChangeListener implements View.OnFocusChangeListener {

    private MtvCategoryFragment owner;

    ItemFocusChangeListener(MtvCategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(final View focusView,
                                    final boolean hasFocus) {
        if (!hasFocus) {
            if (owner.selectedView != null) {
                owner.selectedView.findViewById(R.id.ivListImageItem)
                        .setBackgroundResource(R.drawable.iv_bg_loading);
            } else {
                // getChildAt counts visible children, so index 0 is the first cell on screen, not
                // item 0. An empty grid is left unchanged.
                if (owner.gridView.getChildAt(0) != null) {
                    owner.gridView.getChildAt(0)
                            .findViewById(R.id.ivListImageItem)
                            .setBackgroundResource(R.drawable.iv_bg_loading);
                }
            }
        } else {
            if (owner.selectedView != null) {
                owner.selectedView.findViewById(R.id.ivListImageItem)
                        .setBackgroundResource(R.drawable.iv_bg_selector);
            } else {
                if (owner.gridView.getChildAt(0) != null) {
                    owner.gridView.getChildAt(0)
                            .findViewById(R.id.ivListImageItem)
                            .setBackgroundResource(R.drawable.iv_bg_selector);
                }
            }
        }
    }
}
