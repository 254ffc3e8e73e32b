/*
 * Item click handler for the keyword result list: it opens an OrderPlatformFragment for the
 * clicked item in place of the order_music_container content and records the position and mode
 * flags on SingerListFragment.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.daltenix.client.R;

import java.io.Serializable;

final class OrderItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    private SingerListFragment controller;

    OrderItemClickListener(SingerListFragment fragment) {
        controller = fragment;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
        FragmentTransaction transaction = controller.getActivity().getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop enter and pop exit, so going back slides the
        // other way.
        transaction.setCustomAnimations(R.anim.push_right_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        OrderPlatformFragment orderPlatformFragment = new OrderPlatformFragment();
        Bundle bundle = new Bundle();
        // The clicked keywordList item must be Serializable or this cast throws
        // ClassCastException; fromWhere 3 matches what the singer list passes.
        bundle.putSerializable("currentImageObject", (Serializable) controller.keywordList.get(position));
        bundle.putInt("fromWhere", 3);
        orderPlatformFragment.setArguments(bundle);
        transaction.replace(R.id.order_music_container, orderPlatformFragment);
        // The back-stack entry lets popBackStack undo the replace and bring this list back.
        transaction.addToBackStack("orderPlatformFragment");
        transaction.commit();

        // KeywordSearchCallback reselects this row with setSelection(keywordPosition) on the next load.
        controller.keywordPosition = position;
        SingerListFragment.enableSingerMode(controller, true);
        SingerListFragment.resetKeywordShown(controller, true);
        // true marks the keyword list as the source of the click; OrderPlatformItemClickListener
        // sets it false.
        controller.keywordMode = true;
    }
}
