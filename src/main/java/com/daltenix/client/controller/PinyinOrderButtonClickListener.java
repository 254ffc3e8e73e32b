/*
 * Dispatches clicks on the pinyin search page's buttons by view id, and every branch works on
 * PinyinOrderController's fields. Voice opens the voice dialog and Go searches the typed text.
 * Next and Previous move one page within 1..mTotalPageNum, Back deletes the last character, and
 * Digital opens the keypad popup. Clear empties the text and returns to the hot keywords. When
 * Back removes the last remaining character it clicks Clear itself, so both paths end in the same
 * state.
 */
package com.daltenix.client.controller;

import android.text.TextUtils;
import android.view.View;

import com.daltenix.client.R;
import com.daltenix.client.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

final class PinyinOrderButtonClickListener implements View.OnClickListener {
	private PinyinOrderController controller;
	
	PinyinOrderButtonClickListener(PinyinOrderController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_pinyin_order_voice_controller:
			MobclickAgent.onEvent(controller.activity, 
					"KS_UMENG_VOICE_SEARCH", "1");
			controller.loadVoiceControlDialog();
			break;
		case R.id.btPinyinOrderSeachGo: {
			// The suggestion list is hidden even when the text is empty and no search runs.
			controller.lv_pinyin_order_search_prompt.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(controller.tvPinyinOrderSearchContent.getText()
					.toString())) {
				controller.hideHotKeywordView();
				String keywords = controller.tvPinyinOrderSearchContent
						.getText().toString();
				controller.loadSearchResultListFirstByGeneral(keywords);
				MobclickAgent.onEvent(controller.activity, 
						"KS_UMENG_PINYIN_SEARCH_DIRECTGO", "1");
			}

		}
			break;
		case R.id.btPinyinOrderNextPage: {
			// Example: on page 3 of 3 nothing loads; on page 2 of 3, page 3 is requested with the
			// current text.
			if (controller.mCurrentPageNum < controller.mTotalPageNum) {
				controller.loadFirstPage = false;
				controller.loadSearchResultListByGeneral(
						controller.mCurrentPageNum + 1,
						controller.tvPinyinOrderSearchContent.getText().toString());
			}
		}
			break;
		case R.id.btPinyinOrderPreviousPage: {
			// The flag is cleared before the visibility check, so it changes even when no page is
			// requested.
			controller.loadFirstPage = false;
			// Previous acts only while the result list is visible and the current page is above 1.
			if (controller.lvPinyinOrder.getVisibility() == View.VISIBLE) {
				if (controller.mCurrentPageNum > 1) {
					controller.loadSearchResultListByGeneral(
							controller.mCurrentPageNum - 1,
							controller.tvPinyinOrderSearchContent
									.getText().toString());
				}
			}
		}
			break;
		case R.id.btPinyinOrderSeachBack: {
			// Example: "ab" (length 2) becomes "a" and loadSearchPrompt runs; "a" (length 1)
			// becomes empty, the suggestion list hides and Clear runs.
			int length = controller.tvPinyinOrderSearchContent.getText().length();
			if (length > 0) {
				controller.tvPinyinOrderSearchContent.setText(controller.tvPinyinOrderSearchContent
						.getText().subSequence(0, length - 1));
				if (length >= 2) {
					// Passes an empty string, where the keypad passes a digit.
					controller.loadSearchPrompt("");
				} else {
					controller.lv_pinyin_order_search_prompt.setVisibility(View.INVISIBLE);
					controller.btPinyinOrderSeachClear.performClick();
				}
			}
		}
			break;

		case R.id.btPinyinOrderDigital: {
			// The popup is anchored to the Digital button. The toast tells the user to close the
			// keypad with the back key or the close button.
			controller.showDigitalView(controller.activity.findViewById(R.id.btPinyinOrderDigital));
			ToastUtils.showToast("点击'返回键'或者‘关闭按钮'关闭数字键盘", true);
		}
			break;

		case R.id.btPinyinOrderSeachClear: {
			if (controller.lv_pinyin_order_search_prompt.getVisibility() == View.VISIBLE) {
				controller.lv_pinyin_order_search_prompt.setVisibility(View.INVISIBLE);
			}
			controller.tvPinyinOrderSearchContent.setText("");
			controller.showHotKeywordView();
			break;
		}
		}
	}
}
