/*
 * Stores the most recently selected item view in the fragment's selectedView field.
 * onNothingSelected leaves that field unchanged, so it keeps the last selected view.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

final class SingerItemSelectedListener implements OnItemSelectedListener {
	
	private SingerItemListFragment mFragment;
	
	SingerItemSelectedListener(SingerItemListFragment mFragment){
		this.mFragment = mFragment;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		mFragment.selectedView = view;
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}

}
