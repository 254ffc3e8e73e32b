package com.daltenix.client.view.fragment;

import android.view.View;

final class NextPageClickListener2 implements android.view.View.OnClickListener {

    private SingerListFragment controller;

    NextPageClickListener2(SingerListFragment fragment) {
        controller = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Retries page 1 when nothing has loaded yet, else singerPage + 1, with no upper-bound
        // check here.
        SingerListFragment.loadPage(controller, controller.singerMaxPage == 0 ? 1 : controller.singerPage + 1);
    }
}
