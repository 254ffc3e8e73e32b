/*
 * Accepts one more connection, closes the current handler's socket, then installs and runs a new
 * handler for it on this thread. An IOException ends the thread silently.
 */
package com.daltenix.client.utils;

import android.util.Log;

import java.io.IOException;
import java.net.Socket;

 final class ProxyAcceptThread extends Thread {

	private LocalProxyServer proxy;

	 ProxyAcceptThread(LocalProxyServer proxy) {
		this.proxy = proxy;
	}

	public final void run() {


		Log.i("HttpGetProxy", "......ready to start...........");
		try {
			Socket socket = proxy.serverSocket.accept();

			proxy.handler.close();
			Log.i("HttpGetProxy", "......started...........");

			//socket传入处理线程类对象
			proxy.handler = new ProxyRequestHandler(proxy, socket);

			//立即开始处理
			proxy.handler.run();
		} catch (IOException e) {
		}
	}
}
