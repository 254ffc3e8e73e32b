package com.daltenix.client.view.fragment;

import android.widget.TextView;

/**
 * Index 1 is the setting tab in tabViews.
 */
final class HighlightSettingTabTask implements Runnable {

	private MyMtvFragment fragment;

	HighlightSettingTabTask(MyMtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		((TextView) fragment.tabViews.get(1)).setTextColor(-1);
	}
}
