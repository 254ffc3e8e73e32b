/*
 * Keeps the category tabs in step with the pager. Selecting a page focuses its tab, binds that
 * page fragment's adapter, and records the index as the owner's current tab.
 */
package com.daltenix.client.view.fragment;

import android.support.v4.view.ViewPager;

/**
 * 分类标签页条目选择监听器
 */
final class CategoryPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * 分类标签页对象
     */
    private MtvPlatformFragment2 owner;

    /**
     * 默认构造函数
     * @param owner 分类标签页对象
     */
    CategoryPageChangeListener(MtvPlatformFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageScrollStateChanged(final int arg0) {

    }

    @Override
    public final void onPageScrolled(final int arg0, final float arg1,
            final int arg2) {

    }

    @Override
    public final void onPageSelected(final int index) {
        // The index is valid in both lists because the category callback builds exactly one page
        // fragment per tab.
        owner.tabViews.get(index).requestFocus();
        owner.pageFragments.get(index).bindAdapter();
        owner.currentTab = index;
    }
}
