package com.daltenix.client.utils;

/**
 * Codes passed to P2PCallback.onP2PUriReady: P2PProxy reports PLAY_READY, which the player counts
 * as URI_READY; LocalProxyServer reports DEFAULT, so the player's timeout stays armed for it.
 */
public final class P2PConstants {
	public static final int DEFAULT = 0;
	public static final int PLAY_READY = 1;
	public static final int URI_READY = PLAY_READY;
}
