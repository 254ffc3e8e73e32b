/*
 * Delayed task posted when the favourites tab gains focus; it paints the second tab, the setting
 * tab, white.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;

final class HighlightSettingTabTask implements Runnable {

	private MyMtvFragment fragment;

	HighlightSettingTabTask(MyMtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.tabViews.get(1).setTextColor(Color.WHITE);
	}
}
