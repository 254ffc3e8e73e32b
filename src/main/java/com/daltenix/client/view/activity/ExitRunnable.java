/*
 * Finishes the item list activity, then kills the app's own process, which ends everything running
 * in it.
 */
package com.daltenix.client.view.activity;

import android.os.Process;

final class ExitRunnable implements Runnable {
	private ItemListActivity activity;

	ExitRunnable(ItemListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.finish();
		Process.killProcess(Process.myPid());
	}
}
