/*
 * Top menu of the ordering panel, with four entry buttons and a close button. Each entry click
 * pushes its screen into order_music_container on the back stack and remembers the button's id.
 * When the back stack pops back here, onResume gives focus back to that button. EventBus message
 * 1023 moves focus to the pinyin button, and the close button posts 1004 through
 * PlatformCloseClickListener.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.daltenix.client.R;

import de.greenrobot.event.EventBus;

public final class PlayOrderPlatformFragment extends Fragment implements
        View.OnClickListener {

    private ImageView pinyinButton;
    private ImageView recommendButton;
    private ImageView categoryButton;
    private ImageView singerButton;
    private ImageView closeButton;
    /**
     * Stays -1 until an entry is clicked, and then onResume's switch matches no case and moves no
     * focus.
     */
    private int selectedId = -1;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_platform_layout,
                container, false);

        pinyinButton = (ImageView) rootView.findViewById(R.id.play_order_pinyin);
        recommendButton = (ImageView) rootView
                .findViewById(R.id.play_order_recommend);
        singerButton = (ImageView) rootView.findViewById(R.id.play_order_singer);
        categoryButton = (ImageView) rootView
                .findViewById(R.id.play_order_category);
        closeButton = (ImageView) rootView.findViewById(R.id.ivPlayOrderPlatformClose);

        pinyinButton.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        singerButton.setOnClickListener(this);
        closeButton.setOnClickListener(new PlatformCloseClickListener(this));

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The view is recreated on return, so this remembered id is the only thing that restores
        // focus to the button last used.
        switch (selectedId) {
        case R.id.play_order_pinyin:
            pinyinButton.requestFocus();
            break;
        case R.id.play_order_category:
            categoryButton.requestFocus();
            break;
        case R.id.play_order_recommend:
            recommendButton.requestFocus();
            break;
        case R.id.play_order_singer:
            singerButton.requestFocus();
            break;
        default:
            break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public final void onEvent(Message msg) {
        switch (msg.what) {
        case 1023:
            pinyinButton.requestFocus();
            break;
        default:
            break;
        }
    }

    @Override
    public final void onClick(View v) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,
                R.anim.push_left_in, R.anim.push_right_out);

        Fragment fragment = null;
        switch (v.getId()) {
        case R.id.play_order_pinyin:
            // The pinyin screen is committed with a tag and returns early; the other three entries
            // share the commit at the end.
            selectedId = R.id.play_order_pinyin;

            ft.replace(R.id.order_music_container, new PinyinOrderFragment(),
                    "order_platform_pinyin_fragment");
            ft.addToBackStack("orderPlatformFragment");
            ft.commit();

            return;
        case R.id.play_order_category:
            // Categories open MtvPlatformFragment2, not PlayOrderListFragment with type 3.
            fragment = new MtvPlatformFragment2();
            selectedId = R.id.play_order_category;
            break;
        case R.id.play_order_recommend:
            // Recommendations and singers reuse PlayOrderListFragment, which is given its type
            // before it is shown.
            PlayOrderListFragment recommendFragment = new PlayOrderListFragment();
            fragment = recommendFragment;
            recommendFragment.setPlatformType(2);
            selectedId = R.id.play_order_recommend;
            break;
        case R.id.play_order_singer:
            PlayOrderListFragment singerFragment = new PlayOrderListFragment();
            fragment = singerFragment;
            singerFragment.setPlatformType(4);
            selectedId = R.id.play_order_singer;
            break;
        }

        // Only the four entry buttons use this listener, so fragment is always set when this line
        // is reached.
        ft.replace(R.id.order_music_container, fragment);
        ft.addToBackStack("orderPlatformFragment");
        ft.commit();
    }
}
