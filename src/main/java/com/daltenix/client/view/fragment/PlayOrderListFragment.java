/*
 * List screen of the ordering panel for one kind of list, chosen by setPlatformType:
 * recommendations (2), categories (3) or singers (4). Type 1 only sets a title. onCreateView
 * starts the matching ListLogic request, and SongListCallback fills items, adapter and listView
 * while it toggles progressBar. A row click pushes a detail screen into the shared
 * order_music_container, with the clicked item as its argument. Going back recreates the view and
 * reloads the list, and selectedPosition lets the callback scroll back to the clicked row.
 */
package com.daltenix.client.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltenix.client.R;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.view.adapter.PlayOrderPlatformAdapter;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.List;

public final class PlayOrderListFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    /**
     * Must be set before the view is created. Type 0 or any unknown value shows no title and
     * starts no request.
     */
    private int platformType;
    private TextView titleView;
    ListView listView;
    Activity activity;

    PlayOrderPlatformAdapter adapter;
    /**
     * Rows from the last load. onItemClick casts the clicked row to Serializable, so every row
     * must be Serializable.
     */
    List items;
    ProgressBar progressBar;
    /**
     * Survives view recreation, so the reloaded list can be scrolled back to the last clicked row;
     * it is 0 before any click.
     */
    int selectedPosition = 0;

    public final void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        activity = getActivity();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.order_platform_list,
                container, false);
        listView = (ListView) rootView
                .findViewById(R.id.play_order_platform_list);
        titleView = (TextView) rootView
                .findViewById(R.id.tv_order_platform_name);

        rootView.findViewById(R.id.ivPlayOrderPlatformBack)
                .setOnClickListener(new ListBackClickListener(this));

        listView.requestFocus();
        listView.setOnItemClickListener(this);

        progressBar = (ProgressBar) rootView
                .findViewById(R.id.progressBar_order_list);
        progressBar.setVisibility(View.INVISIBLE);

        ListLogic listLogic = new ListLogic();

        switch (platformType) {
        // Type 1 only sets the title; no list is requested, so the list stays empty.
        case 1:
            titleView.setText("拼音点歌");
            break;
        case 2:
            titleView.setText("热门推荐");
            listLogic.getBarList(1, new SongListCallback(this));
            break;
        case 3:
            titleView.setText("分类点歌");
            listLogic.getCategoryBarList(new SongListCallback(this));
            break;
        case 4:
            titleView.setText("歌手点歌");
            listLogic.getBarSingerList(new SongListCallback(this));
            break;
        default:
            break;
        }

        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The adapter registered itself for 1033/1035; a new view loads and makes a new one.
        if (adapter != null && EventBus.getDefault().isRegistered(adapter)) {
            EventBus.getDefault().unregister(adapter);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    public final void onEvent(Message msg) {
        int what = msg.what;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Stored before navigating, so the list reloaded on return can be scrolled back to this
        // row.
        selectedPosition = position;

        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out,
                R.anim.push_left_in, R.anim.push_right_out);
        Fragment orderPlatformFragment = new OrderPlatformFragment();

        Bundle args = new Bundle();
        args.putSerializable("currentImageObject",
                (Serializable) items.get(position));

        // fromWhere tells OrderPlatformFragment where the request came from: 2 for recommendations
        // and 4 for categories. Other types, such as 1, send no value.
        switch (platformType) {
        case 2:
            args.putInt("fromWhere", 2);
            break;
        case 3:
            args.putInt("fromWhere", 4);
            break;
        case 4:
            // A singer row opens a SingerListFragment under a tag. It returns early, so the shared
            // commit below runs only for the other types.
            Fragment singerListFragment = new SingerListFragment();
            singerListFragment.setArguments(args);

            ft.replace(R.id.order_music_container, singerListFragment,
                    "order_platform_singer_fragment");
            ft.addToBackStack("orderPlatformFragment");
            ft.commit();
            return;
        default:
            break;
        }

        orderPlatformFragment.setArguments(args);
        ft.replace(R.id.order_music_container, orderPlatformFragment);
        ft.addToBackStack("orderPlatformFragment");
        ft.commit();
    }
}
