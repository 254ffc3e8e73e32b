package com.daltenix.client.view.fragment;

import android.view.View;

final class NextPageClickListener2 implements android.view.View.OnClickListener {

    private SingerListFragment controller;

    NextPageClickListener2(SingerListFragment fragment) {
        controller = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Asks for singerPage + 1 with no upper-bound check here, so any limit has to come from
        // requestSingerPage.
        SingerListFragment.requestSingerPage(controller, controller.singerPage + 1);
    }
}
