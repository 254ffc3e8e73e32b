/*
 * Exit button of SecondItemListFragment: finishes the host activity, then clears Universal Image
 * Loader's in-memory bitmap cache to release image memory.
 */
package com.daltenix.client.view.fragment;

import android.view.View;
import android.view.View.OnClickListener;

final class SecondItemListExitListener implements OnClickListener {
	
	private SecondItemListFragment mFragment;
	
	SecondItemListExitListener(SecondItemListFragment mFragment){
		this.mFragment = mFragment;
	}

	@Override
	public final void onClick(View v) {
		mFragment.getActivity().finish();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
	}

}
