/*
 * Handles a queue row's sing button. Without network it only shows a toast; otherwise it records
 * the row and action 0, reports the play, moves the song to the front of the queue and announces
 * it.
 */
package com.daltenix.client.view.adapter;

import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

final class SingClickListener implements View.OnClickListener{
	private PrepareAdapter adapter;
	private int position;
	SingClickListener(PrepareAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	@Override
	public void onClick(View view) {
		if(!cn.zenrevik.base.config.AppConfig.getInstance().isNetworkAvailable()){
			ToastUtils.showToast("当前没有网络！", false);
			return;
		}
		adapter.selectedIndex = this.position;
		adapter.lastAction = 0;
		
		
		// The song comes from the tag that PrepareAdapter sets on the button at bind time.
		Mtv mtv = (Mtv) view.getTag();
		MobclickAgent.onEvent(adapter.activity, "KS_UMENG_SING", "SING_FROM_ORDERED");
		int realIndex = (adapter.page-1)*7 + position;
		adapter.manager.promoteToFront(realIndex);
		adapter.manager.announceSong(mtv);
	}
}
