/*
 * Handles a queue row's top button: it records the row and action 1 on the adapter, then asks the
 * manager to move that song to play next.
 */
package com.daltenix.client.view.adapter;

import android.view.View;

final class TopClickListener implements View.OnClickListener {
	private PrepareAdapter adapter;
	private int position;

	TopClickListener(PrepareAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view) {
		adapter.selectedIndex = this.position;
		int realIndex = (adapter.page-1)*7 + position;
		adapter.lastAction = 1;
		view.getTag();
		adapter.manager.moveToNext(realIndex);
	}
}
