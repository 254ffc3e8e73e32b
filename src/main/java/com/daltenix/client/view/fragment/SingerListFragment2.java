/*
 * Singer list screen. The view is singer_fragment inflated without attaching, and onLoadController
 * gives BaseFragment a SingerController created with the host activity.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daltenix.client.R;
import com.daltenix.client.controller.SingerController;

public final class SingerListFragment2 extends BaseFragment {
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.singer_fragment, container, false);
	}
	
	@Override
	protected final void onLoadController() {
		// getActivity() must be non-null here, since the controller is built with it.
		loadController(new SingerController(getActivity()));
	}
}
