/*
 * Removes duplicate songs from the play queue and shows in a toast how many were removed.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.daltenix.client.utils.ToastUtils;

final class DeleteRepeatClickListener3 implements OnClickListener {
	
	private PrepareSingFragment2 mFragment;
	
	DeleteRepeatClickListener3(PrepareSingFragment2 mFragment) {
		this.mFragment = mFragment;
	}

	@Override
	public final void onClick(View v) {
		// The queue size is taken before and after removeDuplicateQueue; for example, 10 before
		// and 7 after gives a toast of 3. Nothing is shown if the call returns false or the size
		// did not drop.
		int oldSize = mFragment.orderManager.getQueueSize();
		if (mFragment.orderManager.removeDuplicateQueue()) {
			int count = oldSize - mFragment.orderManager.getQueueSize();
			if (count < 0)
				count = 0;
			if (count > 0){
				ToastUtils.showToast("成功去重" + count + "首", false);
			}
		}
	}
}
