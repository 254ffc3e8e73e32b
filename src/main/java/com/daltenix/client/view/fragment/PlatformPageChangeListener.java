/*
 * Records the selected pager page in PlatformMtvFragment and moves focus to that page's tab. There
 * are no buttons here to relink.
 */
package com.daltenix.client.view.fragment;

import android.support.v4.view.ViewPager;

public final class PlatformPageChangeListener implements ViewPager.OnPageChangeListener {
    private PlatformMtvFragment fragment;

    public PlatformPageChangeListener(PlatformMtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public final void onPageSelected(int position) {
        fragment.currentPage = position;
        switch (position) {
            case 0 /* prepare */: {
                    // Focusing the tab runs PlatformTabFocusChangeListener, which asks the pager
                    // for this same page again.
                    fragment.prepareSingTab.requestFocus();
            }break;
            case 1 /* already */: {
                    fragment.alreadySingTab.requestFocus();
            }break;
        }
    }
}
