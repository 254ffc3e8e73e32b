/*
 * Item-selection listener that logs each selected position and stores the selected row's view in
 * the fragment's singerItemView; a null view keeps the previous one, and losing the selection
 * changes nothing.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.widget.AdapterView;

final class PlatformSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {

    private SingerListFragment controller;

    PlatformSelectionListener(SingerListFragment fragment) {
        controller = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView adapterview, View view, int position, long id) {
        cn.zenrevik.log.LogManager.info("SingerController", (new StringBuilder()).append("position=").append(position).toString());
        if (view != null) controller.singerItemView = view;
    }

    @Override
    public final void onNothingSelected(AdapterView adapterview) {
    }

}
