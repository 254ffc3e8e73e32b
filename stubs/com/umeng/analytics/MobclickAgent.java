package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK (not available here): every call is accepted and dropped.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEventEnd(Context context, String eventId) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static void openActivityDurationTrack(boolean enabled) {
	}
}
