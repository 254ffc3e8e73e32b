package com.daltenix.client.utils;

/**
 * Stand-in for the app's hidden-string table (absent from the tree). It holds no strings and
 * decodes nothing: decode returns an empty string, so the song-URL host that LyricDownloader
 * assembles from it is empty and the request reaches a server only through the backend setting
 * (system property "daltenix.backend").
 */
public final class StringDecoder {
	public static String decode(int index) {
		return "";
	}
}
