/*
 * Feeds a ViewPager from a list of Fragments given at construction, one page per element in list
 * order.
 */
package com.daltenix.client.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class PagerFragmentAdapter extends FragmentPagerAdapter {

	private List fragments;

	public PagerFragmentAdapter(FragmentManager fm, List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public final int getCount() {
		// A null list yields no pages instead of failing.
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}
}
