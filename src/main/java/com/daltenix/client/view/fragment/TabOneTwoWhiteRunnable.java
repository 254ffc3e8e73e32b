/*
 * Posted by MtvCategoryFragment2 100 ms after tab 0 gains focus; sets tabs 1 and 2 to white, so
 * the list must hold at least three tabs.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;
import android.widget.TextView;

final class TabOneTwoWhiteRunnable implements Runnable {
    
    TabOneTwoWhiteRunnable(MtvCategoryFragment2 fragment){
        this.fragment = fragment;
    }
    
    private MtvCategoryFragment2 fragment;

    @Override
    public final void run() {  
        TextView tab1 = (TextView) fragment.tabViews.get(1);
        tab1.setTextColor(Color.WHITE);
        TextView tab2 = (TextView) fragment.tabViews.get(2);
        tab2.setTextColor(Color.WHITE);
    }

}
