/*
 * Sing button of an OrderedPrepareAdapter row: with a network it records the row, opens
 * PlayActivity with the row's song and then moves that queue entry to the front.
 */
package com.daltenix.client.view.adapter;

import android.content.Intent;
import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.utils.ToastUtils;
import com.daltenix.client.view.activity.PlayActivity;
import com.umeng.analytics.MobclickAgent;

final class OrderedSingClickListener2 implements View.OnClickListener {
	private OrderedPrepareAdapter adapter;
	private int position;

	OrderedSingClickListener2(OrderedPrepareAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// network availability check; without a network nothing is played
		if (!cn.zenrevik.base.config.AppConfig.getInstance().isNetworkAvailable()) {
			ToastUtils.showToast("当前没有网络！", false);
			return;
		}
		// Action 0 is the value getView maps to the sing button.
		this.adapter.selectedPosition = position;
		this.adapter.selectedAction = 0;
		// The song comes from the button's tag, set in getView.
		Mtv mtv = (Mtv) view.getTag();
		MobclickAgent.onEvent(this.adapter.activity, "KS_UMENG_SING", "SING_FROM_ORDERED");
		Intent intent = new Intent(adapter.activity, PlayActivity.class);
		intent.putExtra("mtv", mtv);
		adapter.activity.startActivity(intent);
		// Queue index from the page-relative row: page 2, row 3 gives 10.
		int queueIndex = (this.adapter.page - 1) * 7 + this.position;
		this.adapter.orderManager.promoteToFront(queueIndex);
	}
}
