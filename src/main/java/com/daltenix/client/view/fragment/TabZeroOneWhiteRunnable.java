/*
 * Posted by MtvCategoryFragment2 100 ms after tab 2 gains focus; sets tabs 0 and 1 to white,
 * reading tabViews when it runs rather than when it is posted.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;
import android.widget.TextView;

final class TabZeroOneWhiteRunnable implements Runnable {
    
    TabZeroOneWhiteRunnable(MtvCategoryFragment2 fragment){
        this.fragment = fragment;
    }
    
    private MtvCategoryFragment2 fragment;

    @Override
    public final void run() {
        TextView tab0 = (TextView) fragment.tabViews.get(0);
        tab0.setTextColor(Color.WHITE);
        TextView tab1 = (TextView) fragment.tabViews.get(1);
        tab1.setTextColor(Color.WHITE);
    }

}
