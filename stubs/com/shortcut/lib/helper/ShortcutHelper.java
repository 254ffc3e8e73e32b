package com.shortcut.lib.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the launcher-shortcut library: asks the launcher for a home-screen shortcut that
 * opens the given activity.
 */
public class ShortcutHelper {

	private final Context context;
	private final int nameRes;
	private final int iconRes;
	private final String activityClass;

	public ShortcutHelper(Context context, int nameRes, int iconRes, String activityClass) {
		this.context = context;
		this.nameRes = nameRes;
		this.iconRes = iconRes;
		this.activityClass = activityClass;
	}

	public void create() {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.addCategory(Intent.CATEGORY_LAUNCHER);
		launch.setComponent(new ComponentName(context.getPackageName(), activityClass));
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(nameRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, iconRes));
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra("duplicate", false);
		context.sendBroadcast(shortcut);
	}
}
