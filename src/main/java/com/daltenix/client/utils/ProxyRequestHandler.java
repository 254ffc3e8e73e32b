package com.daltenix.client.utils;

import cn.zenrevik.log.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

 /**
  * Answers one player request. It forwards the request to the source, relays the response, fills
  * the temp file, and renames that file to the cache file once it holds the whole source.
  */
 final class ProxyRequestHandler implements Runnable {
	private LocalProxyServer proxy;
	private volatile Socket socket = null;
	// Each handler has its own buffer: the previous handler's thread may still be writing.
	private byte[] buffer = new byte[524288];

	public ProxyRequestHandler(LocalProxyServer proxy, Socket socket) {
		this.proxy = proxy;
		this.socket = socket;
	}

	public final void run() {

		//缓存文件
		RandomAccessFile randomFile = null;
		//下载是否完成，据此决定重命名还是删除缓存文件
		boolean completed = false; 
		// One handler at a time uses the temp file: a new one waits here until the previous
		// one, whose socket was just closed, has let it go.
		proxy.tempFileLock.lock();
		try {
			//socket 可能已被关闭
			if (socket != null) {
				// "rw" creates the temp file if it is missing, which can leave an empty file. The
				// finally block removes it.
				randomFile = new RandomAccessFile(proxy.tempFile, "rw");

				//通过socket对象来返回输入输出流  
				InputStream input = socket.getInputStream();

				OutputStream out = socket.getOutputStream();

				//暂存客户端发来的请求数据
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				int r = -1;

				//读取直到收到完整的GET请求头
				while ((r = input.read(buffer)) != -1) {
					baos.write(buffer, 0, r);

					String sRequestPackage = new String(baos.toByteArray());
					if (sRequestPackage != null && sRequestPackage.contains("GET ") && sRequestPackage.contains("\r\n\r\n")) break;
				}

				// 截取请求头
				String request = null;
				String sRequestPackage = new String(baos.toByteArray());
				if (sRequestPackage != null && sRequestPackage.contains("GET ") && sRequestPackage.contains("\r\n\r\n")) {
					int start = sRequestPackage.indexOf("GET ", 0);
					// The header block runs from "GET " up to, but not including, the first
					// "\r\n\r\n". If the stream ends first, request stays null.
					request = sRequestPackage.substring(start, sRequestPackage.indexOf("\r\n\r\n", start));
				}

				HttpHeaders requestHeader = new HttpHeaders();

				requestHeader.parseHeaders(request);

				// Host is set to the source host, since the player addressed 127.0.0.1.
				requestHeader.setHeader("Host", proxy.remoteHost);

				// 0 when the request has no Range header.
				long start = requestHeader.getRangeStart();

				LogManager.info("HttpGetProxy", "request==" + requestHeader + "------------" + start);


				// 向源地址发起请求
				URL localURL = new URL(proxy.sourceUrl);
				HttpURLConnection urlConnection = (HttpURLConnection) localURL.openConnection();

				urlConnection.setRequestMethod("GET");
				urlConnection.setInstanceFollowRedirects(true);
				urlConnection.setConnectTimeout(3000);

				//设置请求头
				applyRequestHeaders(urlConnection, requestHeader);

				// These headers come from the first connection. They are what the player receives
				// even when a second connection is opened below.
				String responseHeader = readResponseHeaders(urlConnection);
				InputStream remoteIS = urlConnection.getInputStream();

				// 先写回响应头，再写数据
				if (responseHeader != null) {
					out.write(responseHeader.getBytes());

					boolean localMode = false;
					// 已缓存文件大小大于start处时，先写出本地缓存，再从缓存末尾处请求网络
					long skip;
					// Resume case: the temp file already holds bytes past start. For example, with
					// 1000000 bytes on disk and a Range from 200000, bytes 200000..999999 come
					// from disk, and the network is then asked for bytes=1000000-.
					if (proxy.tempFile.exists() && randomFile.length() > 0 && randomFile.length() > start) {
						randomFile.seek(start);
						skip = randomFile.length();
						LogManager.error("HttpGetProxy", "local  ++++++++++++++");
						// The first connection is not read from here on.
						remoteIS.close();
						urlConnection.disconnect();
						while ((r = randomFile.read(buffer)) != -1) {
							out.write(buffer, 0, r);
						}

						localURL = new URL(proxy.sourceUrl);
						urlConnection = (HttpURLConnection) localURL.openConnection();

						// 在请求头中加入Range，从本地缓存末尾处继续请求
						urlConnection.setRequestMethod("GET");
						urlConnection.setInstanceFollowRedirects(true);
						if(skip > 0)
							requestHeader.setHeader("Range", "bytes=" + skip + "-");
						applyRequestHeaders(urlConnection, requestHeader);
						LogManager.info("HttpGetProxy", "request==" + requestHeader);

						remoteIS = urlConnection.getInputStream();
					} else {
						skip = start;
					}
					
					//定位到续写的位置
					if (randomFile.length() >= skip) randomFile.seek(skip);


					LogManager.error("HttpGetProxy", "net  ++++++++++++++");
					while ((r = remoteIS.read(buffer)) != -1) {
						out.write(buffer, 0, r);

						// 缓存文件长度已达到请求起点时才写入缓存
						localMode = randomFile.length() >= start;
						if (localMode) {
							randomFile.write(buffer, 0, r);
						}
					}            
					// The cache is whole only at the source's full length: a Range with an end
					// offset brings just that part. A 200 without Content-Length is the whole file.
					String range = urlConnection.getHeaderField("Content-Range");
					long total = range == null ? urlConnection.getContentLengthLong() : Long.parseLong(range.substring(range.lastIndexOf('/') + 1));
					if (localMode && (total < 0 || randomFile.length() == total)) {
						// Set only when the last network chunk went to the cache. A response with
						// no body leaves completed false.
						completed = true;
						LogManager.info("HttpGetProxy", "-----------over----->");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogManager.info("HttpGetProxy", "-------proxy run---exception----->");
		} finally {
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			LogManager.info("HttpGetProxy", "-------proxy run---finally----->");
			if (completed) {
				
				// 下载完成，将临时文件重命名为缓存文件
				proxy.tempFile.renameTo(proxy.cacheFile);					
				
				if(proxy.callback != null){
					// Receives the cache file's length after the rename.
					proxy.callback.onCacheCompleted(proxy.cacheFile.length());
				}
				CacheFiles.notifyChanged();
			} else {
				// 删除空的临时文件
				if (proxy.tempFile.exists() && proxy.tempFile.length() == 0) {
					proxy.tempFile.delete();
				}
			}
			proxy.tempFileLock.unlock();
			// The relayed body has no length when the source sent it chunked: the end of the
			// connection ends it.
			close();
		}
	}

	// 将解析出的请求头设置到连接上
	private static void applyRequestHeaders(HttpURLConnection urlConnection, HttpHeaders headers) {

			Map<String, String> map = headers.getHeaders();
			Set<String> keys = map.keySet();

			for (String key : keys) {
				if (key != null) {
					String value = map.get(key);
					if (value != null) {
						urlConnection.setRequestProperty(key, value);
					}
				}
			}

	}

	// 读取连接的响应头，拼成HTTP响应头文本
	private static String readResponseHeaders(HttpURLConnection urlConnection) {

		Map<String, List<String>> map = urlConnection.getHeaderFields();
		Set<String> keys = map.keySet();

		StringBuffer resultBuffer = new StringBuffer();

		for (String key : keys) {
			List<String> values = map.get(key);
			// Only the first value of each header is relayed. The null key holds the status line,
			// which is written without "key: ". Transfer-Encoding is dropped: the body read here
			// comes already de-chunked.
			if (values.size() > 0 && !"Transfer-Encoding".equalsIgnoreCase(key)) {
				if (key != null) {
					resultBuffer.append(key);
					resultBuffer.append(": ");
				}
				// Content-Type 统一改为 application/octet-stream
				if (key != null && key.equals("Content-Type")) {
					resultBuffer.append("application/octet-stream");
				} else {
					resultBuffer.append(values.get(0));
				}
				resultBuffer.append("\r\n");
			}
		}
		// A blank line ends the header block.
		resultBuffer.append("\r\n");
		return resultBuffer.toString();
	}

	public final void close() {
		try {
			// Nulled so that repeated close calls do nothing. run checks socket only once, at its
			// start, and closes it when it ends.
			if (socket != null) {
				socket.close();
				socket = null;
			}
		} catch (Exception e) {
		}
	}
}
