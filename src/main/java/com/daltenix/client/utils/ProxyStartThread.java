/*
 * Serves the media through the proxy. If the cache file exists, it reports that file's Uri and
 * returns. Otherwise it reports a loopback URL for the proxy's port and accepts connections while
 * running is set. For each connection it closes the previous handler's socket and installs a new
 * ProxyRequestHandler. It then starts a ProxyAcceptThread to take the next connection and runs the
 * handler on this thread.
 */
package com.daltenix.client.utils;

import android.net.Uri;
import android.util.Log;

import java.net.Socket;
import java.net.URI;

 final class ProxyStartThread extends Thread {

	private LocalProxyServer proxy;

	 ProxyStartThread(LocalProxyServer proxy) {
		this.proxy = proxy;
	}

	public final void run() {

		if (!proxy.cacheFile.exists()) {
			if (proxy.callback != null) {
				URI uri = URI.create(proxy.sourceUrl);
				proxy.remoteHost = uri.getHost();


				String localUrl = "";
				if (uri.getPort() != -1) {
					localUrl = proxy.sourceUrl.replace(proxy.remoteHost + ":" + uri.getPort(), "127.0.0.1:" + proxy.port);
				} else {
					localUrl = proxy.sourceUrl.replace(proxy.remoteHost, "127.0.0.1:" + proxy.port);
				}
				proxy.callback.onP2PUriReady(Uri.parse(localUrl), true,P2PConstants.DEFAULT);
			}

			if (proxy.callback != null)
				proxy.callback.onP2PWaiting(proxy.source);


			try {

				while (proxy.running) {
					//等待连接，连接成功之后返回一个socket。这里返回TCP连接对象，服务器和客户端可以通过这个对象传输数据 

					Socket socket = proxy.serverSocket.accept();
					Log.i("HttpGetProxyaccept", "..........localserver accept..........");

					if (proxy.running) {
						//关闭上一个请求的socket
						if (proxy.handler != null) {
							proxy.handler.close();
						}
						Log.i("HttpGetProxy", "......started...........");

						//socket传入处理线程类对象
						proxy.handler = new ProxyRequestHandler(proxy, socket);

						//另起线程等待下一个连接，连接到来时关闭当前的处理
						ProxyAcceptThread proxyThread = new ProxyAcceptThread(proxy);
						proxyThread.start();

						//立即开始处理
						proxy.handler.run();
					}
				}
			} catch (Exception e) {
				Log.i("HttpGetProxy", "--------doProxy---exception----->");
			} finally {
				Log.i("HttpGetProxy", "--------doProxy---finally----->");
			}
		} else {
			if (proxy.callback != null)
				proxy.callback.onP2PUriReady(Uri.fromFile(proxy.cacheFile), false,P2PConstants.DEFAULT);
		}
	}
}
