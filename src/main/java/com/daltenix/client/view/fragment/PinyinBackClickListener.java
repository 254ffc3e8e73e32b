/*
 * Back button of the pinyin search screen. It pops the host activity's support back stack, so the
 * host must be a FragmentActivity.
 */
package com.daltenix.client.view.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.View;

final class PinyinBackClickListener implements View.OnClickListener {

    private PinyinOrderFragment pinyinFragment;

    PinyinBackClickListener(PinyinOrderFragment pinyinFragment) {
        this.pinyinFragment = pinyinFragment;
    }

    @Override
    public final void onClick(View view) {
        ((FragmentActivity) pinyinFragment.activity)
                .getSupportFragmentManager().popBackStack();
    }
}
