/*
 * Singer category screen. onCreateView only inflates singer_category_layout without attaching it,
 * and onLoadController passes a SingerCategoryController built on the host activity to
 * BaseFragment's loadController.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltenix.client.R;
import com.daltenix.client.controller.SingerCategoryController;

/**
 * 歌手分类Fragment
 */
public final class SingerCategoryFragment extends BaseFragment {
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.singer_category_layout, container, false);
	}

	@Override
	protected final void onLoadController() {
		// The controller is built from getActivity(), so this needs the fragment to be attached.
		loadController(new SingerCategoryController(getActivity()));
	}

}
