/*
 * Pauses the controller's player when the screen turns off and starts it when the screen turns on.
 * Each branch skips a null player and acts only when the playing state differs, so screen-on also
 * starts a player that was paused before the screen went off. An empty action or any other action
 * is ignored.
 */
package com.daltenix.client.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.zenrevik.log.LogManager;

/**
 * 锁屏广播
 * 
 */
final class ScreenStateReceiver extends BroadcastReceiver {

	private MtvPlayerController playerController;

	private ScreenStateReceiver(MtvPlayerController playerController) {
		super();
		this.playerController = playerController;
	}

	/**
	 * The byte argument is ignored; it only opens the private constructor to the package.
	 */
	ScreenStateReceiver(MtvPlayerController playerController, byte unused) {
		this(playerController);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!TextUtils.isEmpty(action)) {
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				LogManager.debug("BasePlayerController", "screen off");
				if (playerController.player != null && playerController.player.isPlaying()) {
					playerController.player.pause();// 锁屏的时候pause
				}
			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
				LogManager.debug("BasePlayerController", "screen on");
				if (playerController.player != null && !playerController.player.isPlaying()) {
					playerController.player.start();// 解屏幕的时候，重新调用start
				}
			}
		}
	}

}
