package com.daltenix.client.view.fragment;

import android.view.View;

/**
 * Retry button of the keyword search: requests the keyword page again.
 */
final class EmptyClickListener implements android.view.View.OnClickListener {
    private SingerListFragment fragment;

    EmptyClickListener(SingerListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SingerListFragment.retryKeywordPage(fragment);
    }
}
