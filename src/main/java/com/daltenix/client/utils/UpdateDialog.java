/*
 * Builds an update prompt from a JSON object read with optString and optInt, so missing keys
 * become empty text or 0, and a missing "force" means the update is optional. This object listens
 * to both buttons: the positive one starts an ApkDownloader, and the negative one on a forced
 * update finishes the hosting Activity.
 */
package com.daltenix.client.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.json.JSONObject;

/**
 * 版本更新提示：显示新版本号和说明，确定后用 ApkDownloader 下载安装。
 * force == 1 时不能取消，取消按钮为"退出"。
 */
public final class UpdateDialog implements DialogInterface.OnClickListener {

	private Context context;
	private String url;
	private String version;
	private boolean force;
	private AlertDialog dialog;

	public UpdateDialog(Context context, JSONObject update) {
		this.context = context;
		this.version = update.optString("version");
		this.url = update.optString("url");
		this.force = update.optInt("force") == 1;

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本 " + version);
		builder.setMessage(update.optString("info"));
		builder.setPositiveButton("立即更新", this);
		builder.setNegativeButton(force ? "退出" : "以后再说", this);
		dialog = builder.create();
		// A forced prompt ignores BACK and outside touches, so only its two buttons can close it.
		dialog.setCancelable(!force);
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	/**
	 * A forced update stays open.
	 */
	public void dismiss() {
		if (!force) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// For an optional update, or when the context is not an Activity, the negative button only
		// lets AlertDialog close itself.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			new ApkDownloader(context, url, version).start();
		} else if (force && context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
