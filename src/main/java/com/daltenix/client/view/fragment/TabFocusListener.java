/*
 * Handles focus on the navigation buttons of ItemListFragment. On gaining focus, it records the
 * focused button as the default focus button, runs that tab's select method and stores the
 * button's tag in defaultTag. Losing focus does nothing.
 */
package com.daltenix.client.view.fragment;

import android.view.View;

import com.daltenix.client.R;

final class TabFocusListener implements View.OnFocusChangeListener {

    private ItemListFragment fragment;
    
    TabFocusListener(ItemListFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            // The activity is looked up once, on the first focus gain, and must implement
            // OnTabSelectedListener or the cast throws ClassCastException.
            if (fragment.callbacks == null) {
                fragment.callbacks = (OnTabSelectedListener) fragment.getActivity();
            }

            // Ids not listed here change no button or tab, but still reach the defaultTag update
            // below.
            switch (view.getId()) {
            case R.id.rbMtvCategory:
                fragment.defaultFocusButton = fragment.categoryButton;
                fragment.selectCategoryTab();
                break;
            case R.id.rbSingerCategory:
                fragment.defaultFocusButton = fragment.singerCategoryButton;
                fragment.selectSingerCategoryTab();
                break;
            case R.id.rbOrderedMtv:
                fragment.defaultFocusButton = fragment.orderedMtvButton;
                fragment.selectOrderedMtvTab();
                break;
            case R.id.rbMy:
                fragment.defaultFocusButton = fragment.myButton;
                fragment.selectMyTab();
                break;
            case R.id.rbPinyinOrder:
                fragment.defaultFocusButton = fragment.pinyinOrderButton;
                // 从推荐切换过来时向下滚动导航栏
                if (fragment.defaultTag.equals(fragment.recommendButton.getTag())) {
                    // The scroll is one fifth of cn.zenrevik.base.config.AppConfig.height, e.g. 1080 gives 216 pixels; the
                    // recommend case scrolls back by the same amount.
                    fragment.navigationScrollView.smoothScrollBy(0, cn.zenrevik.base.config.AppConfig.height / 5);
                }
                fragment.selectPinyinOrderTab();
                break;
            case R.id.rbMtvRecommend:
                fragment.defaultFocusButton = fragment.recommendButton;
                // 从拼音点歌切换过来时向上滚动导航栏
                if (fragment.defaultTag.equals(fragment.pinyinOrderButton.getTag())) {
                    fragment.navigationScrollView.smoothScrollBy(0, -cn.zenrevik.base.config.AppConfig.height / 5);
                }
                fragment.selectRecommendTab();
                break;
            default:
                break;
            }
            // Set after the switch, so the scroll checks above see the previously focused button's
            // tag. Refocusing the same button compares against its own tag and does not scroll.
            fragment.defaultTag = (String) view.getTag();

        }
    }
    
}
