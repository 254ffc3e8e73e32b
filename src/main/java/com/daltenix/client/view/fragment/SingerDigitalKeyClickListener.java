/*
 * Digit popup handler for SingerItemListFragment. Each digit from zero to nine calls sendRequest
 * with that digit as a string, and the close button dismisses digitalPopupWindow without sending
 * anything.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.daltenix.client.R;

final class SingerDigitalKeyClickListener implements OnClickListener {
	
	private SingerItemListFragment mFragment;
	
	SingerDigitalKeyClickListener(SingerItemListFragment mFragment){
		this.mFragment = mFragment;
	}

	@Override
	public final void onClick(View v) {
		// Unmatched ids are ignored, so a new key wired to this listener needs its own case.
		switch (v.getId()) {
		case R.id.btDigitalViewZero:
			mFragment.sendRequest("0");
			break;
		case R.id.btDigitalViewOne:
			mFragment.sendRequest("1");
			break;
		case R.id.btDigitalViewTwo:
			mFragment.sendRequest("2");
			break;
		case R.id.btDigitalViewThree:
			mFragment.sendRequest("3");
			break;
		case R.id.btDigitalViewFour:
			mFragment.sendRequest("4");
			break;
		case R.id.btDigitalViewFive:
			mFragment.sendRequest("5");
			break;
		case R.id.btDigitalViewSix:
			mFragment.sendRequest("6");
			break;
		case R.id.btDigitalViewSeven:
			mFragment.sendRequest("7");
			break;
		case R.id.btDigitalViewEight:
			mFragment.sendRequest("8");
			break;
		case R.id.btDigitalViewNine:
			mFragment.sendRequest("9");
			break;
		case R.id.btDigitalClose:
			mFragment.digitalPopupWindow.dismiss();
			break;
		}
	}
}
