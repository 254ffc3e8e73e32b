/*
 * Global mutable flags; both default to true and any code can change them.
 */
package com.daltenix.client.context;

/**
 * Application global switches
 */
public final class Switches {

	public static boolean debugLog = true;

	public static boolean animateLists = true;

}
