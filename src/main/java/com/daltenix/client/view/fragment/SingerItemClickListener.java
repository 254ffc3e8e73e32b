/*
 * Handles taps on SingerItemListFragment's letter grid. The adapter's last three positions act as
 * back, delete and digit-popup keys, and every other item is a letter sent to sendRequest.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.daltenix.client.utils.ToastUtils;
import com.daltenix.client.view.adapter.LetterAdapter;

final class SingerItemClickListener implements OnItemClickListener {
	
	private SingerItemListFragment mFragment;
	
	private LetterAdapter adapter;
	
	SingerItemClickListener(SingerItemListFragment mFragment, LetterAdapter adapter){
		this.mFragment = mFragment;
		this.adapter = adapter;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Back key. Text equal to currentSinger's name means no keyword yet, so a hint toast
		// shows; turnBack is called either way.
		if (position == adapter.getCount() - 1) {
			if (mFragment.searchTextView.getText().toString().equals(mFragment.currentSinger.name)) {
				ToastUtils.showToast("请先输入关键字", false);
			}
			mFragment.turnBack();
		} else if (position == adapter.getCount() - 2) {
			// Delete key. For example, "XYZ" becomes "XY" and is followed by sendRequest(""),
			// while a one-character key returns through turnBack.
			String key = mFragment.searchTextView.getText().toString();
			if (key.equals(mFragment.currentSinger.name)) {
				ToastUtils.showToast("请先输入关键字", false);
			} else {
				int length = key.length();
				if (length > 1) {
					mFragment.searchTextView.setText((key.subSequence(0, length - 1)).toString());
					mFragment.sendRequest("");
				}
				if (length == 1) {
					mFragment.turnBack();
				}
			}
		} else if (position == adapter.getCount() - 3) {
			ToastUtils.showToast("点击'返回键'或者‘关闭按钮'关闭数字键盘", true);
			// Shows a toast on how to close the keypad, then opens the digit popup, passing the
			// letter grid view.
			mFragment.showDigitalView(mFragment.letterGridView);
		} else {
			// The item is cast to String, so letter positions must hold strings.
			mFragment.sendRequest((String) adapter.getItem(position));
		}
	}

}
