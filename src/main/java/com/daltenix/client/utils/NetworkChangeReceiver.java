package com.daltenix.client.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.zenrevik.base.config.AppConfig;

/**
 * Connectivity changes: while the main list is not stopped, a lost network is shown as a toast.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	/**
	 * Set by ItemListActivity.onStop.
	 */
	public static boolean activityStopped = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!activityStopped && !AppConfig.getInstance().isNetworkAvailable()) {
			ToastUtils.showToast("当前没有网络！", false);
		}
	}
}
