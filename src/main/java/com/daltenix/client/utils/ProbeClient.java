/*
 * Sends a probe for a URL over a raw socket on port 80 to the address DnsResolver returns, but
 * only when that result is marked proxy. The request is "proG", the client id, the key and the
 * URL, each ended by "\n". The reply's first line must contain "ok". Exactly "ok" means success
 * with no data, while "ok" followed by a decimal length means that many body bytes follow. Every
 * failure returns null.
 */
package com.daltenix.client.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

/**
 * 用socket直接发送请求，不走http
 * 使用单例模式，使用自己独立定义的TimeOut
 *
 */
 public final class ProbeClient {


	     private static ProbeClient instance = new ProbeClient();

	 public static ProbeClient  getInstance(){
		return instance;  
	    }


	  /**
	   * 抽象的直接使用socket发送请求方法。
	   *
	   * @param url   ：GET的url
	   * @param param : 未使用
	   * @return : 下载链接的返回数据
	   */

	  public static DataChunk sendProbe(String url, byte[] param) {

		  DataChunk dataChunk = null;
		   String originHost = null;

		   try {
			   originHost = new URL(url).getHost();
		   } catch (MalformedURLException ex) {

			   return dataChunk;

		   }
		   DnsResult dnsResult = DnsResolver.getInstance().resolve(originHost);

		   if(dnsResult!=null && dnsResult.proxy){
			   Socket socket = null;
			   try {
				   socket = new Socket(dnsResult.address, 80);
				   // A 10-second read timeout bounds every read below; a timeout throws and leads
				   // to a null result.
				   socket.setSoTimeout(10000);
			   } catch (Exception e) {
				   return dataChunk;
			   }
			//取出相关返回数据
			InputStream inputStream = null;
			OutputStream outputStream = null;

			try {
				inputStream = socket.getInputStream();
				outputStream = socket.getOutputStream();

			} catch (Exception e) {

				try {
					if (inputStream != null) {
						inputStream.close();
					}
					socket.close();

				} catch (Exception e0) {
				}
				return dataChunk;
			}


			   try {
			   //发送请求
			   try {

				   String prefix = "pro";
				   String method = "G";
				   String clientId = "YOUR_CLIENT_ID";
				   String clientKey = "YOUR_CLIENT_KEY";
				   String line = "\n";


				   outputStream.write(prefix.getBytes());
				   outputStream.write(method.getBytes());
				   outputStream.write(line.getBytes());

				   outputStream.write(clientId.getBytes());
				   outputStream.write(line.getBytes());
				   outputStream.write(clientKey.getBytes());
				   outputStream.write(line.getBytes());

				   outputStream.write(url.getBytes());
				   outputStream.write(line.getBytes());

				   outputStream.flush();

			   } catch (Exception e) {
				   return dataChunk;
			   }

			   byte b[] = new byte[1];
			   String head = "";
			   try {
				   StringBuilder sBuilder = new StringBuilder();
				   // Reads one byte at a time so that no body byte is consumed; the line ends at
				   // "\n" or at end of stream, and each byte is widened to a char as is.
				   while (inputStream.read(b) == 1) {
					   if (b[0] == '\n') {
						   break;
					   } else {
						   sBuilder.append(String.valueOf((char) b[0]));
					   }
				   }
				   head = sBuilder.toString();
			   } catch (Exception e) {
				   return dataChunk;
			   }
			   int length = 0;
			   head = head.trim();
			   if (!head.contains("ok")) {
				   return dataChunk;
			   } else if (head.length() == 2) {

				   dataChunk = new DataChunk(true, null);
				   return dataChunk;
			   } else {

				   try {
					   // For example, "ok1024" gives length 1024, while "okx" or a line with "ok"
					   // not at its start fails to parse and returns null.
					   length = Integer.valueOf(head.substring(2));
				   } catch (Exception e) {
					   return dataChunk;
				   }
			   }

			   if (length < 0) {
				   return dataChunk;
			   }

			   if (length == 0) {

				   dataChunk = new DataChunk(true, null);

				   return dataChunk;
			   }

			   // Each read asks for at most 8192 bytes and never more than remain, so the stream
			   // is not read past the body; a length of 20000 takes at least three reads.
			   byte[] chunk = new byte[Math.min(length, 8192)];
			   ByteArrayOutputStream data = new ByteArrayOutputStream(chunk.length);

			   int count = 0;
			   int r = 0;

			   while (count < length) {

				   try {
					   r = inputStream.read(chunk, 0, Math.min(chunk.length, length - count));
				   } catch (Exception e) {
					   return dataChunk;
				   }

				   // A stream that ends before length bytes returns null rather than a partial
				   // chunk.
				   if (r == -1) {
					   return dataChunk;
				   }

				   data.write(chunk, 0, r);
				   count += r;
			   }

			   dataChunk = new DataChunk(true, data.toByteArray());

			   } finally {
			   // Runs on every path after the streams were obtained, including the early returns
			   // above, so the streams and socket are always closed.
			   try {
				   if (inputStream != null) {
					   inputStream.close();
				   }
				   if (outputStream != null) {
					   outputStream.close();
				   }


			   } catch (Exception e) {
			   }

			   try {
				   socket.close();

			   } catch (Exception e) {
			   }
			   }

		   }
		   return dataChunk;
	   }
}
