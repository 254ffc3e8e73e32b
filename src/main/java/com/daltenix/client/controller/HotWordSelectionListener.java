/*
 * Tracks selection in the hot-keyword grid through flags shared with PinyinOrderController. While
 * isHotWordFirstLoad is set, a selection only clears that flag. Each later selection records the
 * selected view in hotWordLastView and resets the first child's background to the normal item
 * selector.
 */
package com.daltenix.client.controller;

import android.view.View;
import android.widget.AdapterView;

import cn.zenrevik.log.LogManager;

import com.daltenix.client.R;

final class HotWordSelectionListener implements AdapterView.OnItemSelectedListener {
	private PinyinOrderController controller;
	
	HotWordSelectionListener(PinyinOrderController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onItemSelected(AdapterView parent,
			View view, int position, long id) {
		LogManager.error("PinyinOrderController", "position=" + position);
		if (!controller.isHotWordFirstLoad) {
			controller.hotWordLastView = view;
			// getChildAt returns null when the grid has no child at index 0, and then the reset is
			// skipped.
			if (controller.gvPinyinOrderHotKeyword.getChildAt(0) != null) {
				controller.gvPinyinOrderHotKeyword.getChildAt(0)
						.setBackgroundResource(
								R.drawable.hot_keyword_item_selector);
			}
		} else {
			controller.isHotWordFirstLoad = false;
		}

	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}
}
