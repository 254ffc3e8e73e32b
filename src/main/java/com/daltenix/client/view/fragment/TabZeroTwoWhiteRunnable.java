/*
 * Posted by MtvCategoryFragment2 100 ms after tab 1 gains focus; sets tabs 0 and 2 to white,
 * leaving the focused tab's own white text untouched.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;
import android.widget.TextView;

final class TabZeroTwoWhiteRunnable implements Runnable {

    TabZeroTwoWhiteRunnable(MtvCategoryFragment2 fragment){
        this.fragment = fragment;
    }
    
    private MtvCategoryFragment2 fragment;

    @Override
    public final void run() {
        TextView tab0 = (TextView) fragment.tabViews.get(0);
        tab0.setTextColor(Color.WHITE);
        TextView tab2 = (TextView) fragment.tabViews.get(2);
        tab2.setTextColor(Color.WHITE);
    }

    

}
