/*
 * Handles a tap on a cell of the hot-keyword grid on the pinyin search screen. The keyword becomes
 * a name-only ImageObject, and an OrderPlatformFragment replaces the music container and is pushed
 * on the back stack. The pinyin fragment is then told that the user came from the hot keywords and
 * which cell was tapped, and its focus handling reads that later.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;
import com.umeng.analytics.MobclickAgent;

final class HotKeywordItemClickListener implements AdapterView.OnItemClickListener {

    private PinyinOrderFragment pinyinFragment;

    HotKeywordItemClickListener(PinyinOrderFragment pinyinFragment) {
        this.pinyinFragment = pinyinFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        String keyword = (String) pinyinFragment.hotKeywordAdapter.getItem(position);
        // Null or empty entries are ignored: no navigation, no analytics and no state change.
        if (!TextUtils.isEmpty(keyword)) {
            pinyinFragment.hotKeywordContainer.setVisibility(View.INVISIBLE);
            MobclickAgent.onEvent(pinyinFragment.activity, "KS_UMENG_PINYIN_HOT_KEYWORD", "1");
            ImageObject imageObject = new ImageObject();
            imageObject.name = keyword;
            imageObject.type = 0;

            FragmentTransaction ft = pinyinFragment.getActivity()
                    .getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,
                    R.anim.push_left_in, R.anim.push_right_out);
            OrderPlatformFragment orderPlatformFragment = new OrderPlatformFragment();

            Bundle args = new Bundle();
            args.putSerializable("currentImageObject", imageObject);
            // The search-prompt click sends the same origin value 1, while the platform list
            // screen sends 2 or 4.
            args.putInt("fromWhere", 1);

            orderPlatformFragment.setArguments(args);
            ft.replace(R.id.order_music_container, orderPlatformFragment);
            ft.addToBackStack("orderPlatformFragment");
            ft.commit();

            // Keeping fromHotKeyword true makes a recreated pinyin view reload hot keywords.
            // Clearing selectedHotKeyView makes onFocusChange find the cell by the stored index
            // instead.
            pinyinFragment.fromHotKeyword = true;
            pinyinFragment.selectedHotKeyIndex = position;
            pinyinFragment.selectedHotKeyView = null;
        }

    }

}
