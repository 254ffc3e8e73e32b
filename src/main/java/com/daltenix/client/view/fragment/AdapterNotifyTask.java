/*
 * Runnable that tells PrepareSingFragment's list adapter its data changed, and does nothing while
 * that adapter is still null.
 */
package com.daltenix.client.view.fragment;

final class AdapterNotifyTask implements Runnable{
	
	private PrepareSingFragment mFragment;
	
	AdapterNotifyTask(PrepareSingFragment mFragment) {
		this.mFragment = mFragment;
	}

	@Override
	public final void run() {
		if (mFragment.adapter != null) {
			mFragment.adapter.notifyDataSetChanged();
		}
	}
	

}
