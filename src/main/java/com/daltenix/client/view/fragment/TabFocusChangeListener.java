/*
 * Handles focus on the two ordered-songs tabs. When a tab gains focus, the fly border is shown and
 * animated onto it, its text turns white, and the pager switches to its page. A 100 ms task is
 * posted to whiten the other tab. On focus loss, the border is hidden and the tab takes
 * tabTextColor again.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.daltenix.client.R;

final class TabFocusChangeListener implements View.OnFocusChangeListener {
    final OrderedMtvFragment fragment;

    TabFocusChangeListener(OrderedMtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The cast holds because OrderedMtvFragment sets this listener only on its two TextView
        // tabs.
        TextView textView = (TextView) view;
        if (hasFocus) {
            fragment.flyBorder.setVisibility(View.VISIBLE);
            fragment.flyBorder.animateWhiteBorder(view, 200L);
            textView.setTextColor(Color.WHITE);
            switch (view.getId()) {
                case R.id.rbPrepareSing: {
                    // Switching the pager runs OrderedMtvPageChangeListener, which relinks the
                    // buttons and focuses this same tab.
                    fragment.pager.setCurrentItem(0 /* prepare */, true);
                    // After 100 ms the other tab is whitened too, undoing any tabTextColor it got
                    // when it lost focus.
                    textView.postDelayed(new AlreadySingTabHighlighter(this), 100L);
                }break;
                case R.id.rbAlreadySing: {
                    fragment.pager.setCurrentItem(1 /* already */, true);
                    textView.postDelayed(new PrepareSingTabHighlighter(this), 100L);
                }break;
            }
        } else {
            fragment.flyBorder.setVisibility(View.INVISIBLE);
            textView.setTextColor(fragment.tabTextColor);
        }
    }
}
