/*
 * Item click handler for the singer list: it opens an OrderPlatformFragment for the clicked item
 * in place of the order_music_container content, with a back-stack entry, and records the position
 * and mode flags on SingerListFragment.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.daltenix.client.R;

import java.io.Serializable;

final class OrderPlatformItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    private SingerListFragment controller;

    OrderPlatformItemClickListener(SingerListFragment fragment) {
        controller = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        FragmentTransaction transaction = controller.getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        OrderPlatformFragment orderPlatformFragment = new OrderPlatformFragment();
        Bundle bundle = new Bundle();
        // The clicked singerList item must be Serializable or this cast throws ClassCastException;
        // position indexes singerList, the list ListDataCallback stores for the adapter.
        bundle.putSerializable("currentImageObject", (Serializable) controller.singerList.get(position));
        bundle.putInt("fromWhere", 3);
        orderPlatformFragment.setArguments(bundle);
        transaction.replace(R.id.order_music_container, orderPlatformFragment);
        // Uses the same entry name as the keyword list click; popBackStack undoes this replace.
        transaction.addToBackStack("orderPlatformFragment");
        transaction.commit();

        // ListDataCallback reselects this row with setSelection(singerPosition), but only when
        // singerMode is set.
        controller.singerPosition = position;
        SingerListFragment.resetKeywordShown(controller, true);
        SingerListFragment.enableSingerMode(controller, true);
        // false marks the singer list as the source of the click; the keyword list click sets it
        // true.
        controller.keywordMode = false;
    }
}
