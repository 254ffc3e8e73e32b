package com.daltenix.client.utils;

/**
 * A source for the player: the caching HTTP proxy (LocalProxyServer) or the P2P download (P2PProxy).
 */
public interface ProxyServer {

	void startProxy();

	void stopProxy();

	boolean isUriCreated();

	void setNeedCacheFile(boolean needCache);
}
