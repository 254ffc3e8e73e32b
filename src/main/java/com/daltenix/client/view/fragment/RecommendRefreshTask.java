/*
 * Timer task scheduled every 10 seconds by RecommendDataCallback. Each tick hands the rotation to
 * RecommendRefreshRunnable, and a tick with no main layout is skipped.
 */
package com.daltenix.client.view.fragment;

import java.util.TimerTask;

final class RecommendRefreshTask extends TimerTask {

	final RecommendDataCallback owner;

	RecommendRefreshTask(RecommendDataCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// 切回主线程刷新
		if (owner.fragment.mainLayout != null) {
			owner.fragment.mainLayout
					.post(new RecommendRefreshRunnable(this));
		}
	}
}
