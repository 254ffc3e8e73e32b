package com.stats.page.tracking;

import android.content.Context;

/**
 * Stand-in for the page-tracking SDK (not available here): page starts and ends are dropped.
 */
public class PageTracker {

	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd() {
	}
}
