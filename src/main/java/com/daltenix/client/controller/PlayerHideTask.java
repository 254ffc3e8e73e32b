/*
 * Timer task that, when it fires, calls MtvPlayerController.clearBottomHiding with false for its
 * controller. It runs on the Timer's thread, and the byte constructor argument is ignored.
 */
package com.daltenix.client.controller;

import java.util.TimerTask;

/**
 * 结束控制条切换后的按键屏蔽
 *
 */
final class PlayerHideTask extends TimerTask {
	private MtvPlayerController playerController;

	private PlayerHideTask(MtvPlayerController playerController) {
		super();
		this.playerController = playerController;
	}

	PlayerHideTask(MtvPlayerController playerController, byte unused) {
		this(playerController);
	}

	@Override
	public final void run() {
		MtvPlayerController.clearBottomHiding(playerController, false);
	}
}
