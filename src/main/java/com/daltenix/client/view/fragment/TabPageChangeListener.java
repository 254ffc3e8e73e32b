/*
 * Pager listener for MyMtvFragment. When a page is selected it focuses the matching tab, refreshes
 * the favourites list, and shows the favourites prompt only on page 0.
 */
package com.daltenix.client.view.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

final class TabPageChangeListener implements
		ViewPager.OnPageChangeListener {

	private MyMtvFragment fragment;

	TabPageChangeListener(MyMtvFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		for (int i = 0; i < fragment.tabViews.size(); i++) {
			if (i == position) {
				fragment.tabViews.get(i).requestFocus();
			}
			// The local shadows the field name. Only entry 0 is notified, and the cast relies on
			// that entry being the OrderedSongFragment.
			Fragment fragment = this.fragment.fragments.get(i);
			if ((fragment != null) && (i == 0)) {
				((OrderedSongFragment) fragment).notifyDataChanged();
			}
		}
		if (position == 0) {
			this.fragment.orderPrompt.setVisibility(View.VISIBLE);
		} else if (position == 1) {
			// GONE also frees the prompt's layout space on the settings page.
			this.fragment.orderPrompt.setVisibility(View.GONE);
		}
	}
}
