/*
 * Samples the current playback position and pushes it to the wave view and the score tracker.
 * useSystemPlayer decides which player is read. When that player's view is null, a position of 0
 * is sent instead.
 */
package com.daltenix.client.controller;

final class ProgressUpdateTask implements Runnable {
	private SingController2 controller;
	
	ProgressUpdateTask(SingController2 controller) {
		this.controller = controller;
	}
	
	@Override
	public void run() {
		long progress = 0;
		if (controller.useSystemPlayer) {
			if (controller.systemVideoView != null) {
				progress = controller.systemVideoView.getCurrentPosition();
			}
		} else {
			if (controller.kwVideoView != null) {
				progress = controller.kwVideoView.getCurrentPosition();
			}
		}
		controller.waveView.setProgress(progress);
		controller.scoreTracker.updatePosition(progress);
	}
}
