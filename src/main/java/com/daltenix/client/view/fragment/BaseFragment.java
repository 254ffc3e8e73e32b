/*
 * Forwards resume, pause, destroy, show, back and key events to one controller when one is set.
 * Until loadController is called, each forwarder does nothing and onKeyDown returns false.
 */
package com.daltenix.client.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.daltenix.client.controller.ActivityController;

/**
 * Base of the list screens: a fragment may hand its lifecycle and keys to one controller, created
 * in onLoadController once the activity's views exist.
 */
public class BaseFragment extends Fragment {

	protected ActivityController controller;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onLoadController();
	}

	protected void onLoadController() {
	}

	protected void loadController(ActivityController controller) {
		this.controller = controller;
		// onCreate gets null, not the fragment's saved state, so a controller loaded here cannot
		// restore from a bundle.
		controller.onCreate(null);
	}

	public void show() {
		if (controller != null)
			controller.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return controller != null && controller.onKeyDown(keyCode, event);
	}

	public void onBackPressed() {
		if (controller != null)
			controller.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (controller != null)
			controller.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (controller != null)
			controller.onPause();
	}

	@Override
	public void onDestroy() {
		// The controller is destroyed before the fragment's own teardown.
		if (controller != null)
			controller.onDestroy();
		super.onDestroy();
	}
}
