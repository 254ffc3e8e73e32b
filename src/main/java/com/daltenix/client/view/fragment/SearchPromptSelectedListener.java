/*
 * Remembers the suggestion row the list selection last moved to, so the pinyin fragment's
 * onFocusChange can swap that row's highlight background.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.widget.AdapterView;

final class SearchPromptSelectedListener implements AdapterView.OnItemSelectedListener {

    private PinyinOrderFragment pinyinFragment;

    SearchPromptSelectedListener(PinyinOrderFragment pinyinFragment) {
        this.pinyinFragment = pinyinFragment;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view,
            int position, long id) {
        pinyinFragment.selectedPromptView = view;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }
}
