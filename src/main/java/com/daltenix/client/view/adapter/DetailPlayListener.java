/*
 * Starts a song from a detail list. With network it opens PlayActivity with the song as the "mtv"
 * extra, tells the order manager to play it now and reports the play to analytics under a source
 * label; without network it only shows a toast.
 */
package com.daltenix.client.view.adapter;

import android.content.Intent;
import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.utils.ToastUtils;
import com.daltenix.client.view.activity.PlayActivity;
import com.umeng.analytics.MobclickAgent;

final class DetailPlayListener implements View.OnClickListener {
	private DetailMtvAdapter owner;
	private Mtv mtv;
	
	DetailPlayListener(DetailMtvAdapter owner,Mtv mtv){
		this.owner = owner;
		this.mtv = mtv;
	}
	
	@Override
	public void onClick(View view) {
		cn.zenrevik.log.LogManager.debug("DetailAdapter", "click the play mtv button");
		if(!cn.zenrevik.base.config.AppConfig.getInstance().isNetworkAvailable()){
			ToastUtils.showToast("当前没有网络！", false);
		}else{
		Intent intent = new Intent(owner.activity, PlayActivity.class);
		intent.putExtra("mtv", mtv);
		owner.activity.startActivity(intent);
		owner.orderManager.playNow(mtv);
		// Same mapping as for ordering: sources 1 to 4 give SING_ labels, and any other source
		// reports an empty label.
		String method = "";
		if(owner.source == 1){
			method = "SING_FROM_PINYIN";
		}else if(owner.source == 2){
			method = "SING_FROM_HOTBAR";
		}else if(owner.source == 3){
			method = "SING_FROM_SINGER";
		}else if(owner.source == 4){
			method = "SING_FROM_CATEGORY";
		}
		
		MobclickAgent.onEvent(owner.activity, "KS_UMENG_SING", method);
		}
	}

}
