/*
 * Click handler that copies every song FavoriteManager holds into the play queue through the
 * fragment's PlaylistManager, then shows a toast with how many were imported.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.utils.ToastUtils;

final class AddAllFromOrderClickListener2 implements OnClickListener {
	
	private PrepareSingFragment2 mFragment;
	
	AddAllFromOrderClickListener2(PrepareSingFragment2 mFragment){
		this.mFragment = mFragment;
	}

	@Override
	public void onClick(View v) {
		// The refresh comes first so the size read next matches the current favorites. A count of
		// zero queues nothing and shows no toast.
		FavoriteManager.refresh();
		int count = FavoriteManager.getSongs().size();
		if (count < 0)
			count = 0;
		if (count > 0) {
			FavoriteManager.refresh();
			mFragment.orderManager.addAllToQueue(FavoriteManager.getSongs());
			
			ToastUtils.showToast("成功导入" + count + "首", false);
		}
	}

}
