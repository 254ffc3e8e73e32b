package com.g.a.a;

import android.content.Context;

/**
 * Stand-in for the stats/push SDK (not available here): initialisation and its settings are
 * accepted and dropped.
 */
public class b_2 {

	/** initialize(context, appId, appKey, channel) */
	public static void a(Context context, String appId, String appKey, String channel) {
	}

	/** setUploadPolicy(policy, interval) */
	public static void a(int policy, long interval) {
	}

	/** enableLog() */
	public static void a() {
	}

	/** enableExceptionCatcher(enabled) */
	public static void a(boolean enabled) {
	}
}
