/*
 * Delayed task posted when the setting tab gains focus; it paints the first tab, the favourites
 * tab, white.
 */
package com.daltenix.client.view.fragment;

import android.graphics.Color;

final class HighlightOrderTabTask implements Runnable {

	private MyMtvFragment fragment;

	HighlightOrderTabTask(MyMtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.tabViews.get(0).setTextColor(Color.WHITE);
	}
}
