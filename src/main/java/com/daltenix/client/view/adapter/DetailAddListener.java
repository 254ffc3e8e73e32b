/*
 * Adds a song to the queue from a song detail list. It then shows a toast naming the song and
 * reports the order to analytics, with a label chosen by the owning adapter's source.
 */
package com.daltenix.client.view.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

final class DetailAddListener implements View.OnClickListener {
	private DetailMtvAdapter owner;
	private Mtv mtv;
	
	DetailAddListener(DetailMtvAdapter owner,Mtv mtv){
		this.owner = owner;
		this.mtv = mtv;
	}
	
	@Override
	public void onClick(View view) {
		cn.zenrevik.log.LogManager.debug("DetailAdapter", "click the add to prepare button");
		owner.orderManager.addToQueue(mtv);
		
		SpannableStringBuilder msg = new SpannableStringBuilder();
		msg.append("添加 ");
		msg.append(" ").append(mtv.name).append(" ");
		msg.append("到待唱列表");
		
		// Colours the leading space and the name. With a five-character name, start is 3 and end
		// is 3+5+1 = 9, which covers index 3 and the name at 4 to 8; the trailing space at 9 stays
		// uncoloured.
		int start = "添加 ".length();
		int end = start + mtv.name.length() + 1;
		
		msg.setSpan(new ForegroundColorSpan(Color.YELLOW), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ToastUtils.showToast(msg,false);
		
		// source 1 to 4 map to labels; any other value reports an empty label.
		String method = "";
		if(owner.source == 1){
			method = "ORDER_FROM_PINYIN";
		}else if(owner.source == 2){
			method = "ORDER_FROM_HOTBAR";
		}else if(owner.source == 3){
			method = "ORDER_FROM_SINGER";
		}else if(owner.source == 4){
			method = "ORDER_FROM_CATEGORY";
		}
		
		MobclickAgent.onEvent(owner.activity, "KS_UMENG_ORDER", method);
		
	}

}
