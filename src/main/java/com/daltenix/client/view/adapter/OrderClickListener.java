/*
 * Queue button of an MtvDetailAdapter row: it appends the bound song through orderManager, shows a
 * toast naming it in yellow and sends an analytics event labelled by orderFrom.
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

final class OrderClickListener implements View.OnClickListener {
	private MtvDetailAdapter adapter;
	private Mtv mtv;

	OrderClickListener(MtvDetailAdapter adapter, Mtv mtv) {
		this.adapter = adapter;
		this.mtv = mtv;
	}

	@Override
	public final void onClick(View view) {
		cn.zenrevik.log.LogManager.debug("DetailAdapter", "click the add mtv button");
		this.adapter.orderManager.addToQueue(this.mtv);

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("添加  ").append(this.mtv.name).append(" 到待唱列表");

		// The prefix is four characters, so the span 3 to length + 4 covers one space and the
		// whole name; a 4-character name spans 3 to 8.
		ssb.setSpan(new ForegroundColorSpan(Color.YELLOW), 3, this.mtv.name.length()
				+ 3 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ToastUtils.showToast(ssb, false);
		String label = "";
		// Other orderFrom values send an empty label.
		if (this.adapter.orderFrom == 1) {
			label = "ORDER_FROM_PINYIN";
		} else if (this.adapter.orderFrom == 2) {
			label = "ORDER_FROM_HOTBAR";
		} else if (this.adapter.orderFrom == 3) {
			label = "ORDER_FROM_SINGER";
		} else if (this.adapter.orderFrom == 4) {
			label = "ORDER_FROM_CATEGORY";
		}
		MobclickAgent.onEvent(this.adapter.activity,
				"KS_UMENG_MINI_ORDER_PLATFORM_ORDER", label);
	}

}
