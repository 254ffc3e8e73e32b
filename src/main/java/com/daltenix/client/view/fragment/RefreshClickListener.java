/*
 * Click handler that starts the owner's category load again, so one click reruns the whole
 * request.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    private MtvPlatformFragment2 owner;

    RefreshClickListener(MtvPlatformFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        owner.loadCategories();
    }
}
