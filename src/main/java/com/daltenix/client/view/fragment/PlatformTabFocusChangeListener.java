/*
 * Handles focus on the two platform tabs. When a tab gains focus, the fly border is shown and
 * animated onto it, its text turns white, and the pager switches to its page. A 100 ms task is
 * then posted to whiten the other tab. When a tab loses focus, the border is hidden and the tab's
 * color goes back to tabTextColor.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.daltenix.client.R;

final class PlatformTabFocusChangeListener implements View.OnFocusChangeListener {
    final PlatformMtvFragment fragment;

    PlatformTabFocusChangeListener(PlatformMtvFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The cast holds because PlatformMtvFragment sets this listener only on its two TextView
        // tabs.
        TextView textView = (TextView) view;
        if (hasFocus) {
            fragment.flyBorder.setVisibility(View.VISIBLE);
            fragment.flyBorder.animateWhiteBorder(view, 200L);
            textView.setTextColor(Color.WHITE);
            switch (view.getId()) {
                case R.id.platformrbPrepareSing: {
                    fragment.pager.setCurrentItem(0 /* prepare */, true);
                    // After 100 ms the already-sung tab is whitened too, undoing any tabTextColor
                    // it got when it lost focus.
                    textView.postDelayed(new PlatformAlreadySingHighlighter(this), 100L);
                }break;
                case R.id.platformrbAlreadySing: {
                    fragment.pager.setCurrentItem(1 /* already */, true);
                    textView.postDelayed(new PlatformPrepareSingHighlighter(this), 100L);
                }break;
            }
        } else {
            fragment.flyBorder.setVisibility(View.INVISIBLE);
            textView.setTextColor(fragment.tabTextColor);
        }
    }
}
