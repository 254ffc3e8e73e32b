package com.daltenix.client.utils;

/**
 * Symmetric keyed cipher for the song-URL exchange (LyricDownloader / LyricCallback): each byte
 * is XORed with the key's bytes in turn, so the same call encrypts and decrypts. The server uses
 * the same key.
 */
public final class CipherUtil {
	public static String KEY = "<CIPHER_KEY>";

	/** Returns a new array with the first len bytes of data encrypted. */
	public static byte[] encrypt(byte[] data, int len, String key) {
		byte[] kb = key.getBytes();
		byte[] out = new byte[len];
		for (int i = 0; i < len; i++)
			out[i] = (byte) (data[i] ^ kb[i % kb.length]);
		return out;
	}

	public static byte[] decrypt(byte[] data, int len, String key) {
		return encrypt(data, len, key);
	}
}
