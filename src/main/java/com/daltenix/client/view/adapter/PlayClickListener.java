/*
 * Play button of an MtvDetailAdapter row: with a network it plays the bound song at once through
 * orderManager, announces it and sends an analytics event labelled by orderFrom; without one it
 * only shows a no-network toast.
 */
package com.daltenix.client.view.adapter;

import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

final class PlayClickListener implements View.OnClickListener {
	private MtvDetailAdapter adapter;
	private Mtv mtv;

	PlayClickListener(MtvDetailAdapter adapter, Mtv mtv) {
		this.adapter = adapter;
		this.mtv = mtv;
	}

	@Override
	public final void onClick(View view) {
		cn.zenrevik.log.LogManager.debug("DetailAdapter", "click the play mtv button");
		// network availability check
		if (cn.zenrevik.base.config.AppConfig.getInstance().isNetworkAvailable()) {
			this.adapter.orderManager.playNow(this.mtv);
			this.adapter.orderManager.announceSong(this.mtv);

			String label = "";
			if (this.adapter.orderFrom == 1)
				label = "SING_FROM_PINYIN";
			else
				if (this.adapter.orderFrom == 2)
					label = "SING_FROM_HOTBAR";
				else if (this.adapter.orderFrom == 3)
					label = "SING_FROM_SINGER";
				else if (this.adapter.orderFrom == 4)
					label = "SING_FROM_CATEGORY";
			// An orderFrom outside 1 to 4 reports an empty label. The return below keeps the toast
			// from showing after a successful play.
			MobclickAgent.onEvent(this.adapter.activity, "KS_UMENG_MINI_ORDER_PLATFORM_PLAY", label);
			return;
		}
		// Reached only when no network is available.
		ToastUtils.showToast("当前没有网络！", false);
	}

}
