/*
 * Handles a tap on a search-suggestion row. The row's name becomes a name-only ImageObject, and an
 * OrderPlatformFragment with origin 1 replaces the music container on the back stack.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.daltenix.client.R;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.bean.SearchPromptObject;

final class SearchPromptItemClickListener implements AdapterView.OnItemClickListener {

    private PinyinOrderFragment pinyinFragment;

    SearchPromptItemClickListener(PinyinOrderFragment pinyinFragment) {
        this.pinyinFragment = pinyinFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Every adapter item must be a SearchPromptObject, or this cast throws. Unlike the
        // hot-keyword click, there is no empty-name check.
        SearchPromptObject o = (SearchPromptObject) pinyinFragment.searchPromptAdapter
                .getItem(position);

        ImageObject imageObject = new ImageObject();
        imageObject.name = o.name;
        imageObject.type = 0;

        FragmentTransaction ft = pinyinFragment.getActivity()
                .getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,
                R.anim.push_left_in, R.anim.push_right_out);
        OrderPlatformFragment orderPlatformFragment = new OrderPlatformFragment();

        Bundle args = new Bundle();
        args.putSerializable("currentImageObject", imageObject);
        args.putInt("fromWhere", 1);

        orderPlatformFragment.setArguments(args);
        ft.replace(R.id.order_music_container, orderPlatformFragment);
        ft.addToBackStack("orderPlatformFragment");
        ft.commit();

        // Makes the pinyin view, when recreated on return, rerun the suggestion search for its
        // stored keyword instead of showing hot keywords.
        pinyinFragment.fromHotKeyword = false;
    }

}
