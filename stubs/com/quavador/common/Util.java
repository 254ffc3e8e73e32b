package com.quavador.common;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the speech SDK's file helper (the SDK stays out of the build): the app-internal
 * directory where the speech engine keeps its files.
 */
public class Util {

	public static File getAvaiableAppDataDirPerInternal(Context context, String name) {
		return new File(context.getFilesDir(), name);
	}
}
