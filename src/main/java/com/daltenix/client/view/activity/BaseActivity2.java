/*
 * Passes each activity callback to the controllers added in initPlayer, in the order they were
 * added. The activity is registered on the default EventBus from onCreate to onDestroy, and
 * AppConfig's active flag follows onResume and onPause. Back goes to the controllers whenever any
 * exist, and key and touch events are offered to all of them.
 */
package com.daltenix.client.view.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.zenrevik.base.config.AppConfig;

import com.daltenix.client.controller.ActivityController;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that post and receive messages on the bus and hand their lifecycle and keys
 * to controllers.
 */
public class BaseActivity2 extends FragmentActivity {

	protected EventBus messageBus = EventBus.getDefault();

	/**
	 * Filled only through addController, and the order of addition is the order in which every
	 * callback reaches the controllers.
	 */
	private final List<ActivityController> controllers = new ArrayList<ActivityController>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageBus.register(this);
		initPlayer();
		// Controllers added in initPlayer get onCreate here; one added later never receives
		// onCreate.
		for (ActivityController controller : controllers)
			controller.onCreate(savedInstanceState);
	}

	/**
	 * Adds the controllers; runs after the content view is set, before the controllers' onCreate.
	 */
	protected void initPlayer() {
	}

	protected void addController(ActivityController controller) {
		controllers.add(controller);
	}

	/**
	 * Gives EventBus a handler method to find when this activity registers; subclasses override it
	 * to receive Message posts.
	 */
	public void onEvent(Message message) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (ActivityController controller : controllers)
			controller.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		for (ActivityController controller : controllers)
			controller.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppConfig.setActive(true);
		for (ActivityController controller : controllers)
			controller.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppConfig.setActive(false);
		for (ActivityController controller : controllers)
			controller.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (ActivityController controller : controllers)
			controller.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregistered first, so no bus message reaches the activity while its controllers tear
		// down, and super.onDestroy runs last.
		messageBus.unregister(this);
		for (ActivityController controller : controllers)
			controller.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// With no controllers the default back handling applies; once any exist, super is never
		// called, so finishing is left to the controllers.
		if (controllers.isEmpty()) {
			super.onBackPressed();
			return;
		}
		for (ActivityController controller : controllers)
			controller.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		for (ActivityController controller : controllers)
			controller.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Every controller sees the key even after one has consumed it, because |= does not
		// short-circuit; super runs only when none consumed it.
		for (ActivityController controller : controllers)
			consumed |= controller.onKeyDown(keyCode, event);
		return consumed || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		for (ActivityController controller : controllers)
			consumed |= controller.onTouchEvent(event);
		return consumed || super.onTouchEvent(event);
	}
}
