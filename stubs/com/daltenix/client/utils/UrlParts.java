package com.daltenix.client.utils;

/**
 * Stand-in for the app's hidden URL fragments (absent from the tree). It holds only empty
 * strings; see StringDecoder.
 */
public final class UrlParts {
	public static final String[] PARTS = new String[16];
	static {
		java.util.Arrays.fill(PARTS, "");
	}
}
