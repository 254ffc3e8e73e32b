/*
 * Base for controllers that take over an Activity's work: it keeps the Activity passed in and
 * gives empty lifecycle, back, configuration, key, touch, hide and show hooks for subclasses to
 * override. The key and touch hooks return false, so by default no event counts as handled.
 */
package com.daltenix.client.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * 所有Activity Controller的基类
 *
 */
public abstract class ActivityController {
	protected Activity activity;

	public ActivityController(Activity activity) {
		this.activity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onRestart() {
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void onBackPressed() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	/**
	 * keyevent
	 * 
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
		return false;
	}

	public void onDestroy() {
	}

	public void hide() {
	}

	public void show() { 
	} 

}
