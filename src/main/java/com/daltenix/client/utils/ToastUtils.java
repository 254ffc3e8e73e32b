package com.daltenix.client.utils;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltenix.client.R;
import cn.zenrevik.base.config.AppConfig;
import cn.zenrevik.ui.ViewHelper;

/**
 * @description: Toast封装
 */

public final class ToastUtils {

	/**
	 * 总开关,关掉后将不显示showToast()
	 */
	private static boolean enabled = true;

	/**
	 * @param text     Toast显示的文本
	 * @param duration 显示的时长 true 3.5秒 false 2秒
	 */
	public static Toast showToast(CharSequence text, boolean duration) {
		// When the switch is off, no view is built and the caller gets null, so callers must check
		// the returned Toast.
		if (!enabled) {
			return null;
		} else {
			final View v = ViewHelper.createToastView(AppConfig.context,  R.layout.toast);
			((TextView) v.findViewById(R.id.tvMessage)).setText(text);
			Toast toast = new Toast(AppConfig.context);
			// true maps to LENGTH_LONG and false to LENGTH_SHORT. No other length can be asked
			// for.
			toast.setDuration(duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			// This overload always centres the toast. The gravity overloads place it elsewhere.
			toast.setGravity(android.view.Gravity.CENTER, 0, 0);

			toast.setView(v);
			toast.show();
			return toast;
		}
	}

	/**
	 * @param text Toast显示的文本
	 */
	public static Toast showToast(CharSequence text) {
		// Defaults to the long duration.
		return showToast(text, true);
	}

	/**
	 * @param text     Toast显示的文本
	 * @param duration 显示的时长 true 3.5秒 false 2秒
	 * @param gravity  Toast的位置 如 android.view.Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL
	 */
	public static Toast showToast(CharSequence text, boolean duration,
								  int gravity) {
		// Keeps the layout's default single-line setting.
		return showToast(text, duration, false, gravity);
	}

	/**
	 * @param text       Toast显示的文本
	 * @param duration   显示的时间
	 * @param multi_line 是否需要多行显示
	 * @param gravity    Toast的位置 如 android.view.Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL
	 */
	public static Toast showToast(CharSequence text, boolean duration,
								  boolean multi_line, int gravity) {
		if (!enabled) {
			return null;
		} else {
			final View v = ViewHelper.createToastView(AppConfig.context,  R.layout.toast);
			TextView tvMessage = (TextView) v.findViewById(R.id.tvMessage);
			// Single-line is changed only when asked for. Otherwise the layout's setting applies.
			if (multi_line) {
				tvMessage.setSingleLine(false);
			}
			tvMessage.setText(text);
			Toast toast = new Toast(AppConfig.context);
			toast.setDuration(duration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			toast.setGravity(gravity, 0, 0);

			toast.setView(v);
			toast.show();
			return toast;
		}
	}

}
