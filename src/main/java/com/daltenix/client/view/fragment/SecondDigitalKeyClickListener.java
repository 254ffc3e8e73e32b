/*
 * Click handler for the digit popup of SecondItemListFragment. Each digit button from zero to nine
 * sends that digit as a one-character string to sendRequestSingerList, and the close button
 * dismisses mDigitalPopupWindow.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.daltenix.client.R;

final class SecondDigitalKeyClickListener implements OnClickListener {
	
	private SecondItemListFragment mFragment;
	
	SecondDigitalKeyClickListener(SecondItemListFragment mFragment){
		this.mFragment = mFragment;
	}

	@Override
	public final void onClick(View v) {
		// Ids without a case fall through the switch and are ignored, so any new key wired to this
		// listener needs its own case.
		switch (v.getId()) {
		case R.id.btDigitalViewZero:
			mFragment.sendRequestSingerList("0");
			break;
		case R.id.btDigitalViewOne:
			mFragment.sendRequestSingerList("1");
			break;
		case R.id.btDigitalViewTwo:
			mFragment.sendRequestSingerList("2");
			break;
		case R.id.btDigitalViewThree:
			mFragment.sendRequestSingerList("3");
			break;
		case R.id.btDigitalViewFour:
			mFragment.sendRequestSingerList("4");
			break;
		case R.id.btDigitalViewFive:
			mFragment.sendRequestSingerList("5");
			break;
		case R.id.btDigitalViewSix:
			mFragment.sendRequestSingerList("6");
			break;
		case R.id.btDigitalViewSeven:
			mFragment.sendRequestSingerList("7");
			break;
		case R.id.btDigitalViewEight:
			mFragment.sendRequestSingerList("8");
			break;
		case R.id.btDigitalViewNine:
			mFragment.sendRequestSingerList("9");
			break;
		// Closing only dismisses the popup; no request is sent.
		case R.id.btDigitalClose:
			mFragment.mDigitalPopupWindow.dismiss();
			break;
		}
	}
}
