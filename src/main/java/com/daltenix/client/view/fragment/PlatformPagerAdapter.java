/*
 * Feeds the platform pager from PlatformMtvFragment's pages list: position 0 is the prepare page,
 * position 1 the already-sung page, and the count is the list size.
 */
package com.daltenix.client.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public final class PlatformPagerAdapter extends FragmentPagerAdapter {
    private PlatformMtvFragment fragment;

    public PlatformPagerAdapter(PlatformMtvFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
    }

    @Override
    public final Fragment getItem(int index) {
        return (Fragment) fragment.pages.get(index);
    }

    @Override
    public final int getCount() {
        return fragment.pages.size();
    }
}
