/*
 * Second-level list screen that picks an ItemDetailFragment by the intent's flag extra and places
 * it in the detail container. Each known flag maps to its own setItemId value. An empty or unknown
 * flag, or a layout without the container, leaves the container empty. D-pad up and down post
 * message codes on the inherited messageBus when focus is on one of three list or grid views. Back
 * finishes the screen.
 */
package com.daltenix.client.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.stats.page.tracking.PageTracker;
import com.daltenix.client.R;
import com.daltenix.client.view.fragment.ItemDetailFragment;
import com.umeng.analytics.MobclickAgent;

public class SecondItemListActivity extends BaseActivity2 {
	
	public static int pageIndex = 0;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_twopane_second_activity);
		intent = getIntent();
		intent.getSerializableExtra("parentImageObject");
		FrameLayout container = (FrameLayout) findViewById(R.id.item_detail_container_second);
		if (container != null) {
			ItemDetailFragment fragment = null;
			String flag = getIntent().getStringExtra("flag");
			// TextUtils.isEmpty covers both a missing extra (null) and an empty string before
			// equals is called on flag.
			if (!TextUtils.isEmpty(flag)) {
				if (flag.equals("fromMtvRecommend")) {
					fragment = new ItemDetailFragment();
					fragment.setItemId(2);
				} else if (flag.equals("fromMtvCategory")) {
					fragment = new ItemDetailFragment();
					fragment.setItemId(4);
				} else if (flag.equals("fromSinger")) {
					fragment = new ItemDetailFragment();
					fragment.setItemId(3);
				}
			}
			if (fragment != null) {			
				// replace rather than add, so any fragment already in the container is swapped out
				// instead of stacked under the new one.
				getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container_second, fragment).commit();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		PageTracker.onPageStart(this, "second page");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		PageTracker.onPageEnd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Each call builds a fresh Message that carries only the what code; messageBus is a field
	 * inherited from BaseActivity2.
	 */
	private void postMessage(int what) {
		Message message = new Message();
		message.what = what;
		messageBus.post(message);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
		View focusView = this.getCurrentFocus();
		// Falling back to the decor view keeps the getId checks below from running on null when
		// nothing has focus.
		if (focusView == null) focusView = getWindow().getDecorView();
		switch (keyCode) {
		default:
			break;
		// Both d-pad cases post only for gvSinger, gvSingerByKeyword or lvFragmentDetail; this
		// screen uses 1016 and 1015, and SingerListActivity uses 1027 and 1026.
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (focusView.getId() == R.id.gvSinger
					|| focusView.getId() == R.id.gvSingerByKeyword
					|| focusView.getId() == R.id.lvFragmentDetail) {
				postMessage(1016);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (focusView.getId() == R.id.gvSinger
					|| focusView.getId() == R.id.gvSingerByKeyword
					|| focusView.getId() == R.id.lvFragmentDetail) {
				postMessage(1015);
			}
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the activity and clears the shared image loader memory cache, not
			// just this page's images.
			this.finish();
			ImageLoader.getInstance().clearMemoryCache();
			break;
		}
		// Every key, Back included after finish, still reaches the superclass handler, and its
		// return value is what this method returns.
		return super.onKeyDown(keyCode, paramKeyEvent);
	}
}
