/*
 * Click handler that pops the top entry of the host activity's support fragment back stack. The
 * pop is asynchronous and does not happen during onClick.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

final class PopBackClickListener implements View.OnClickListener {

    private MtvPlatformFragment2 owner;

    PopBackClickListener(MtvPlatformFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View v) {
        owner.getActivity().getSupportFragmentManager().popBackStack();
    }
}
