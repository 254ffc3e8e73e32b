/*
 * Top button of an OrderedPrepareAdapter row: it records the row with action 1 and passes the
 * entry at (page - 1) * 7 + position to orderManager.moveToNext.
 */
package com.daltenix.client.view.adapter;

import android.view.View;

final class OrderedTopClickListener implements View.OnClickListener {
	private OrderedPrepareAdapter adapter;
	private int position;

	OrderedTopClickListener(OrderedPrepareAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		this.adapter.selectedPosition = position;
		int queueIndex = (this.adapter.page - 1) * 7
				+ this.position;
		this.adapter.selectedAction = 1;
		view.getTag();
		this.adapter.orderManager.moveToNext(queueIndex);
	}
}
