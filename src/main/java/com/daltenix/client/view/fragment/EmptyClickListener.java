package com.daltenix.client.view.fragment;

import android.view.View;

/**
 * Click handler with no effect; the fragment argument is not stored.
 */
final class EmptyClickListener implements android.view.View.OnClickListener {
    EmptyClickListener(SingerListFragment fragment) {
    }

    @Override
    public final void onClick(View view) {
    }
}
