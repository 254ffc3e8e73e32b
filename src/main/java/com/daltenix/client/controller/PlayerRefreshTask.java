/*
 * Timer task that, when it fires, calls MtvPlayerController.clearLeftPending with false for its
 * controller. It runs on the Timer's thread, and the byte constructor argument is ignored.
 */
package com.daltenix.client.controller;

import java.util.TimerTask;

/**
 * 结束“再按一次左方向键”的等待
 * 
 */
final class PlayerRefreshTask extends TimerTask {
	private MtvPlayerController playerController;

	private PlayerRefreshTask(MtvPlayerController playerController) {
		super();
		this.playerController = playerController;
	}

	PlayerRefreshTask(MtvPlayerController playerController, byte unused) {
		this(playerController);
	}

	@Override
	public final void run() {
		MtvPlayerController.clearLeftPending(playerController, false);
	}
}
