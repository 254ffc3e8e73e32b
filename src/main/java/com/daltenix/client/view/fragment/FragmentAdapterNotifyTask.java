/*
 * Runnable that calls notifyDataSetChanged on AlreadySingFragment's songAdapter, and skips the
 * call while that adapter is null.
 */
package com.daltenix.client.view.fragment;

final class FragmentAdapterNotifyTask implements Runnable {
	
	private AlreadySingFragment mFragment;
	
	FragmentAdapterNotifyTask(AlreadySingFragment mFragment){
		this.mFragment = mFragment;
	}

	@Override
	public final void run() {
		if(mFragment.songAdapter != null){
			mFragment.songAdapter.notifyDataSetChanged();
		}

	}

}
