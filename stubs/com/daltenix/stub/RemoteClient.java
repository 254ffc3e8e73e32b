package com.daltenix.stub;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the phone remote-control app: connects to the TV app's port 8384, prints the
 * greeting ({"cmd":101,"result":205,...}), sends one JSON command and prints what comes back
 * within two seconds (the reply and any state broadcasts; commands without a reply print nothing).
 *
 * Run: java stubs/com/daltenix/stub/RemoteClient.java '{"cmd":111}' [host]
 */
public final class RemoteClient {

	public static void main(String[] args) throws Exception {
		String host = args.length > 1 ? args[1] : "127.0.0.1";
		try (Socket socket = new Socket(host, 8384)) {
			socket.setSoTimeout(2000);
			InputStream in = socket.getInputStream();
			byte[] buf = new byte[65536];
			int n = in.read(buf);
			System.out.println(n > 0 ? new String(buf, 0, n, StandardCharsets.UTF_8) : "(no greeting)");

			socket.getOutputStream().write(args[0].getBytes(StandardCharsets.UTF_8));
			socket.getOutputStream().flush();

			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			try {
				while ((n = in.read(buf)) > 0) {
					reply.write(buf, 0, n);
				}
			} catch (SocketTimeoutException e) {
				// no more data within the timeout
			}
			System.out.println(reply.toString("UTF-8"));
		}
	}
}
