/*
 * Keeps MtvCategoryFragment2 in step with its ViewPager. When a page is selected, it records the
 * index in currentTab, moves focus to the matching tab and asks that page's fragment to load with
 * the same index. Scroll callbacks do nothing.
 */
package com.daltenix.client.view.fragment;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

final class CategoryPageChangeListener2 implements ViewPager.OnPageChangeListener {
    
    CategoryPageChangeListener2(MtvCategoryFragment2 fragment) {
        this.fragment = fragment;
    }
    private MtvCategoryFragment2 fragment;

    @Override
    public final void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(final int position) {
        // Read by MtvCategoryFragment2.onEvent to return focus to this tab.
        fragment.currentTab = position;
        TextView tv = (TextView) fragment.tabViews.get(position);
        tv.requestFocus();
        MtvCategoryFragment current = (MtvCategoryFragment) fragment.pageFragments.get(position);
        current.loadTab(position);

    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

}
