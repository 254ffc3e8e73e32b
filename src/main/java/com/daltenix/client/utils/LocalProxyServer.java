/*
 * Holds the shared state of a loopback proxy for one MediaInfo: the bound server socket and its
 * port, the cache and temp files keyed by rid, the running flag and the current request handler.
 * startProxy hands this object to a ProxyStartThread. stopProxy clears running and closes the
 * socket, so a blocked accept fails.
 */
package com.daltenix.client.utils;

import com.daltenix.client.media.MediaInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.UnknownHostException;
import java.util.concurrent.locks.ReentrantLock;

public final class LocalProxyServer implements ProxyServer {



	private Thread serverThread;
	volatile ServerSocket serverSocket = null;
	File cacheFile;
	ProxyRequestHandler handler;

	volatile boolean running;

	File tempFile;
	// Held by the handler that reads and writes tempFile.
	final ReentrantLock tempFileLock = new ReentrantLock();

	int port;

	String remoteHost,sourceUrl;

	P2PCallback callback;

	MediaInfo source;
	
	public LocalProxyServer(final MediaInfo source, final P2PCallback callback) {

		this.source = source;
		sourceUrl = source.url;
		this.callback = callback;
		cacheFile = CacheFiles.getDataFile(source.rid);


		tempFile = CacheFiles.getKwFile(source.rid);

		try {
			//自动为serversocket分配一个可用的端口
			serverSocket = new ServerSocket(0, 1,
					InetAddress.getByName("127.0.0.1"));
			port = serverSocket.getLocalPort();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}
	}




	@Override
	public final void stopProxy() {
		running = false;
		
		//关闭socket连接
	    if(serverSocket != null){
			try {
				serverSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final boolean isUriCreated() {
		return false;
	}

	@Override
	public final void setNeedCacheFile(boolean needCache) {

	}

	@Override
	public final void startProxy() {
		running = true;
		serverThread = new ProxyStartThread(this);
		serverThread.start();
	}

}
