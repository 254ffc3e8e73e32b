package com.daltenix.client.view.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.utils.ToastUtils;

final class OrderedAddClickListener  implements View.OnClickListener
{

	private OrderedMtvAdapter adapter;

	OrderedAddClickListener(OrderedMtvAdapter adapter)
    {
		this.adapter = adapter;
    }

	public final void onClick(View paramView)
    {
		Mtv mtv = (Mtv)paramView.getTag();
		this.adapter.dataManager.addToQueue(mtv);
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("添加  ").append(mtv.name).append(" 到待唱列表");
		
		// Colours from the second space of the 4-character prefix through the end of the name. A
		// 4-character name spans 3 to 8.
		ssb.setSpan(new ForegroundColorSpan(Color.YELLOW), 3,  3+mtv.name.length()+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		
		ToastUtils.showToast(ssb, false);
    }
}
