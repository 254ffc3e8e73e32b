/*
 * Sing button of an OrderedPlatformAdapter row. After a network check it marks the row's sing
 * button (activeAction 0), logs a Umeng event, restores the history entry at the row's absolute
 * index, and announces the song through PlaylistManager. No activity is started here.
 */
package com.daltenix.client.view.adapter;

import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import cn.zenrevik.base.config.AppConfig;

final class OrderedPlatformSingListener  implements View.OnClickListener
{

	private OrderedPlatformAdapter adapter;
	private int position;

	OrderedPlatformSingListener(OrderedPlatformAdapter adapter, int position)
    {
		this.adapter = adapter;
		this.position = position;
    }

	public final void onClick(View view)
    {
	    // With no network only a toast is shown.
	    if (!AppConfig.getInstance().isNetworkAvailable()) {
	        ToastUtils.showToast("当前没有网络！", false);
	        return;
	    }
	    // These are set only after the network check, so an offline click leaves the highlight
	    // unchanged.
	    this.adapter.selectedPosition = this.position;
	    this.adapter.activeAction = 0;
	    Mtv mtv = (Mtv)view.getTag();
	    
	    MobclickAgent.onEvent(this.adapter.activity, "KS_UMENG_SING", "SING_FROM_ORDERED");

	    // Uses 7 rows per page; page 3, position 0 gives index 14.
	    int historyIndex = (this.adapter.page - 1) * 7 + this.position;
	    this.adapter.dataManager.restoreFromHistory(historyIndex);
	    this.adapter.dataManager.announceSong(mtv);
    }
}
