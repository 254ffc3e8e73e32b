/*
 * Sing button of an OrderedMtvAdapter row. When the network is available it marks the row's sing
 * button, logs a Umeng event, opens PlayActivity with the row's Mtv as the "mtv" extra, and
 * restores the history entry at the row's absolute index.
 */
package com.daltenix.client.view.adapter;

import android.content.Intent;
import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.utils.ToastUtils;
import com.daltenix.client.view.activity.PlayActivity;
import com.umeng.analytics.MobclickAgent;
import cn.zenrevik.base.config.AppConfig;

final class OrderedSingClickListener implements View.OnClickListener {

	private OrderedMtvAdapter adapter;
	private int position;

	OrderedSingClickListener(OrderedMtvAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public final void onClick(View paramView) {
		// With no network only a toast is shown, and nothing is played.
		if (!AppConfig.getInstance().isNetworkAvailable()) {
			ToastUtils.showToast("当前没有网络！", false);
			return;
		}
		this.adapter.selectedPosition = this.position;
		this.adapter.activeAction = 0;
		Mtv mtv = (Mtv) paramView.getTag();
		MobclickAgent.onEvent(this.adapter.activity, "KS_UMENG_SING",
				"SING_FROM_ORDERED");

		// putExtra accepts the Mtv only because it is Serializable or Parcelable.
		Intent intent = new Intent(this.adapter.activity, PlayActivity.class);
		intent.putExtra("mtv", mtv);
		this.adapter.activity.startActivity(intent);
		// startActivity returns at once, so this restore runs before PlayActivity is created; page
		// 2, position 6 gives index 13.
		int historyIndex = (this.adapter.page - 1) * 7 + this.position;
		this.adapter.dataManager.restoreFromHistory(historyIndex);
	}
}
