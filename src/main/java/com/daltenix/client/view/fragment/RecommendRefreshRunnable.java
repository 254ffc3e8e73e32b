/*
 * UI-thread step of the carousel rotation: posted by RecommendRefreshTask, it advances the
 * recommendation fragment to its next item.
 */
package com.daltenix.client.view.fragment;

final class RecommendRefreshRunnable implements Runnable {

	private RecommendRefreshTask task;

	RecommendRefreshRunnable(RecommendRefreshTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.owner.fragment.showNextItem();
	}
}
