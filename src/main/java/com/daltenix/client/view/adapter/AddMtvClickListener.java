package com.daltenix.client.view.adapter;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Adds the song to favorites, shows a toast and reports a source chosen by the adapter's
 * source.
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

		SpannableStringBuilder _ssb = new SpannableStringBuilder();
		_ssb.append("添加  ").append(this.mtv.name).append(" 到我的收藏");

		// Colours from the second space of the 4-character prefix through the end of the name. A
		// 3-character name spans 3 to 7.
		_ssb.setSpan(new ForegroundColorSpan(-256), 3, this.mtv.name.length()
				+ 3 + 1, 17);
		ToastUtils.showToast(_ssb, false);
		String _type = "";
		if (this.adapter.source == 1) {
			_type = "ADD_FROM_PINYIN";
		} else if (this.adapter.source == 2) {
			_type = "ADD_FROM_HOTBAR";
		} else if (this.adapter.source == 3) {
			_type = "ADD_FROM_SINGER";
		} else if (this.adapter.source == 4) {
			_type = "ADD_FROM_CATEGORY";
		}
		MobclickAgent.onEvent(this.adapter.activity, "KS_UMENG_ADD", _type);
	}

}
