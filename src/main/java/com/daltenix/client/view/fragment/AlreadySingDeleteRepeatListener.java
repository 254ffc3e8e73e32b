/*
 * Removes duplicate songs from the sung history and reports in a toast how many were removed.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.daltenix.client.utils.ToastUtils;

final class AlreadySingDeleteRepeatListener implements OnClickListener {
	
	private AlreadySingFragment2 mFragment;
	
	AlreadySingDeleteRepeatListener(AlreadySingFragment2 mFragment){
		this.mFragment = mFragment;
	}

	@Override
	public final void onClick(View v) {
		// The size is read before removal so the difference is the removed count; for example, 12
		// entries shrinking to 9 gives a toast of 3. No toast appears when removeDuplicateHistory
		// returns false or nothing was removed.
		int oldSize = mFragment.orderManager.getHistorySize();
		if (mFragment.orderManager.removeDuplicateHistory()) {
			int count = oldSize - mFragment.orderManager.getHistorySize();
			if (count < 0)
				count = 0;
			if (count > 0) {
				ToastUtils.showToast("成功去重" + count + "首", false);
			}
		}
	}
}
