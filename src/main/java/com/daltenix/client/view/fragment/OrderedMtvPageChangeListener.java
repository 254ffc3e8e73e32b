/*
 * Reacts to page changes of the ordered-songs pager. It stores the page in the fragment and
 * refreshes the down links. It then rewires the buttons' up, left and right focus targets for the
 * page and focuses that page's tab.
 */
package com.daltenix.client.view.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.daltenix.client.R;

public final class OrderedMtvPageChangeListener implements ViewPager.OnPageChangeListener {
    private OrderedMtvFragment fragment;

    public OrderedMtvPageChangeListener(OrderedMtvFragment fragment) {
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
        // Stored first, because updateFocusLinks and the button listeners read currentPage.
        fragment.currentPage = position;
        fragment.updateFocusLinks(fragment.currentPage);
        switch (position) {
            case 0 /* prepare */: {
                // On the prepare page, clear's left target is the add-all button and delete's
                // right target is the already-sung tab.
                fragment.addAllButton.setVisibility(View.VISIBLE);
                fragment.clearListButton.setNextFocusUpId(R.id.rbPrepareSing);
                fragment.clearListButton.setNextFocusLeftId(R.id.btPrepareOrderedMtvAddAllFromMyOrder);
                fragment.deleteRepeatButton.setNextFocusUpId(R.id.rbPrepareSing);
                fragment.deleteRepeatButton.setNextFocusRightId(R.id.rbAlreadySing);
                fragment.prepareSingTab.requestFocus();
            }break;
            case 1 /* already */: {
                // Add-all is hidden here, so clear's left target skips to the prepare tab and
                // delete's right target is itself, which stops rightward movement.
                fragment.addAllButton.setVisibility(View.INVISIBLE);
                fragment.clearListButton.setNextFocusUpId(R.id.rbAlreadySing);
                fragment.clearListButton.setNextFocusLeftId(R.id.rbPrepareSing);
                fragment.deleteRepeatButton.setNextFocusUpId(R.id.rbAlreadySing);
                fragment.deleteRepeatButton.setNextFocusRightId(fragment.deleteRepeatButton.getId());
                fragment.alreadySingTab.requestFocus();
            }break;
        }
    }
}
