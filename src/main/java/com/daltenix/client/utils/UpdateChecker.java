package com.daltenix.client.utils;

import android.app.Activity;

import cn.zenrevik.base.config.AppConfig;

import com.common.util.CommonUtils;

/**
 * Tells whether the version last offered by the update prompt has been installed since, so that
 * the prompt state can start over.
 */
public class UpdateChecker {

	private final Activity activity;

	public UpdateChecker(Activity activity) {
		this.activity = activity;
	}

	public boolean shouldPrompt() {
		String offered = CommonUtils.getPrefString("LAST_PROMPT_VERSION", "");
		return offered.length() > 0 && compareVersions(AppConfig.versionName, offered) >= 0;
	}

	public void clearPromptState() {
		CommonUtils.putPrefString("LAST_PROMPT_VERSION", "").commit();
		CommonUtils.putPrefLong("UPDATE_LAST_PROMPT_TIME", 0L).commit();
	}

	// Compares dotted version names part by part; a non-numeric part counts as 0.
	private static int compareVersions(String installed, String offered) {
		String[] a = installed.split("\\.");
		String[] b = offered.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? parse(a[i]) : 0;
			int y = i < b.length ? parse(b[i]) : 0;
			if (x != y)
				return x < y ? -1 : 1;
		}
		return 0;
	}

	private static int parse(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
