package com.daltenix.client.utils;

import android.net.Uri;

/**
 * What a ProxyServer reports to the player (MtvPlayerController).
 */
public interface P2PCallback {

	/** The uri to play is ready; code is a P2PConstants value. */
	void onP2PUriReady(Uri uri, boolean cache, int code);

	/** The source (a MediaInfo) is being fetched; the player arms its timeout. */
	void onP2PWaiting(Object mediaInfo);

	void checkBufferRate(long totalBytes);

	/** The source (a MediaInfo) could not be fetched this way. */
	void onP2PFailed(Object mediaInfo);

	/** The song is in the cache now, size bytes. */
	void onCacheCompleted(long size);
}
