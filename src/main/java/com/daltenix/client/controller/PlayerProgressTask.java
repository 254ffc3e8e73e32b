/*
 * Timer task that, when it fires, calls MtvPlayerController.clearRightPending with false for its
 * controller. It runs on the Timer's thread, and the byte constructor argument is ignored.
 */
package com.daltenix.client.controller;

import java.util.TimerTask;

/**
 * 结束“再按一次右方向键”的等待
 *
 */
final class PlayerProgressTask extends TimerTask {

	private MtvPlayerController playerController;

	private PlayerProgressTask(MtvPlayerController playerController) {
		super();
		this.playerController = playerController;
	}

	PlayerProgressTask(MtvPlayerController playerController, byte unused) {
		this(playerController);
	}

	@Override
	public final void run() {
		MtvPlayerController.clearRightPending(playerController, false);
	}

}
