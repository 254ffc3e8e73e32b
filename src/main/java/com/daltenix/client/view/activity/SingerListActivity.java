/*
 * Singer list screen that puts a SingerListFragment2 into the detail container, and adds none when
 * the layout has no such container. D-pad down and up post message codes 1027 and 1026 on
 * messageBus when gvSinger, gvSingerByKeyword or lvFragmentDetail has focus. Back finishes the
 * screen and clears the shared image loader memory cache. Resume and pause mark page start and end
 * for both analytics trackers.
 */
package com.daltenix.client.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.stats.page.tracking.PageTracker;
import com.daltenix.client.R;
import com.daltenix.client.view.fragment.SingerListFragment2;
import com.umeng.analytics.MobclickAgent;

public class SingerListActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_twopane_singer_activity);
		FrameLayout container = (FrameLayout) findViewById(R.id.item_detail_container_second);
		if (container != null) {
			// replace rather than add, so a fragment already in the container is swapped out
			// instead of stacked.
			getSupportFragmentManager().beginTransaction().replace(R.id.item_detail_container_second, new SingerListFragment2()).commit();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		PageTracker.onPageStart(this, "singer page");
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
	
	private void postMessage(int what) {
		Message message = new Message();
		message.what = what;
		messageBus.post(message);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent) {
		View focusView = this.getCurrentFocus();
		// Without a focused view the decor view is used, so the getId checks below never run on
		// null.
		if (focusView == null) focusView = getWindow().getDecorView();
		switch (keyCode) {
		default:
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			if (focusView.getId() == R.id.gvSinger
					|| focusView.getId() == R.id.gvSingerByKeyword
					|| focusView.getId() == R.id.lvFragmentDetail) {
				postMessage(1027);
			}
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			if (focusView.getId() == R.id.gvSinger
					|| focusView.getId() == R.id.gvSingerByKeyword
					|| focusView.getId() == R.id.lvFragmentDetail) {
				postMessage(1026);
			}
			break;
		// Back clears the whole shared ImageLoader memory cache, not only this screen's images,
		// right after finish.
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			ImageLoader.getInstance().clearMemoryCache();
			break;
		}
		// Every key, Back included, still reaches the superclass handler, and its result is
		// returned.
		return super.onKeyDown(keyCode, paramKeyEvent);
	}
}
