/*
 * Click handler holding one song and its DetailMtvAdapter. It reads the adapter's favoriteManager,
 * source and activity only when clicked, so later changes to them still apply.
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

/**
 * Adds the song to favorites, shows a toast and reports the screen that the adapter's source
 * names.
 */
final class AddMtvClickListener implements View.OnClickListener {

	private DetailMtvAdapter adapter;
	private Mtv mtv;

	AddMtvClickListener(DetailMtvAdapter adapter, Mtv mtv) {
		this.adapter = adapter;
		this.mtv = mtv;
	}

	@Override
	public final void onClick(View view) {
		cn.zenrevik.log.LogManager.debug("DetailAdapter", "click the add mtv button");
		this.adapter.favoriteManager.addFavorite(this.mtv);

		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ssb.append("添加  ").append(this.mtv.name).append(" 到我的收藏");

		// The prefix is four characters, so the name starts at index 4. The span from 3 to length
		// + 4 colours the second space and the whole name; a 5-character name covers indices 3 to
		// 8.
		ssb.setSpan(new ForegroundColorSpan(Color.YELLOW), 3, this.mtv.name.length()
				+ 3 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		ToastUtils.showToast(ssb, false);
		String label = "";
		// A source outside 1 to 4 sends the event with an empty label.
		if (this.adapter.source == 1) {
			label = "ADD_FROM_PINYIN";
		} else if (this.adapter.source == 2) {
			label = "ADD_FROM_HOTBAR";
		} else if (this.adapter.source == 3) {
			label = "ADD_FROM_SINGER";
		} else if (this.adapter.source == 4) {
			label = "ADD_FROM_CATEGORY";
		}
		MobclickAgent.onEvent(this.adapter.activity, "KS_UMENG_ADD", label);
	}

}
