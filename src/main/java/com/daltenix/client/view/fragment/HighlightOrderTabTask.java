package com.daltenix.client.view.fragment;

import android.widget.TextView;

/**
 * Index 0 is the order tab in tabViews.
 */
final class HighlightOrderTabTask implements Runnable {

	private MyMtvFragment fragment;

	HighlightOrderTabTask(MyMtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		((TextView) fragment.tabViews.get(0)).setTextColor(-1);
	}
}
