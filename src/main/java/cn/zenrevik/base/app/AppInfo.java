package cn.zenrevik.base.app;

import android.content.Context;

import cn.zenrevik.base.config.AppConfig;

/**
 * The installed version, as handed to P2P.
 */
public class AppInfo {

	public static String VERSION = AppConfig.versionName;

	public static void init(Context context) {
		AppConfig.init(context);
		VERSION = AppConfig.versionName;
	}
}
