/*
 * Remembers the grid cell the selection last moved to in the pinyin fragment, so onFocusChange can
 * set or clear that cell's highlight background.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.widget.AdapterView;

final class HotKeywordSelectedListener implements AdapterView.OnItemSelectedListener {

    private PinyinOrderFragment pinyinFragment;

    HotKeywordSelectedListener(PinyinOrderFragment pinyinFragment) {
        this.pinyinFragment = pinyinFragment;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view,
            int position, long id) {
        pinyinFragment.selectedHotKeyView = view;
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
    }

}
