/*
 * Keeps app-wide values in static fields that other code reads directly: init fills in the
 * application context, the screen's pixel size and the package version. version and versionName
 * start from a built-in default and keep it when the package lookup throws. backendUrl sends plain
 * http URLs through a host named by a system property. The three network checks all give the
 * answer of one call on the stored context.
 */
package cn.zenrevik.base.config;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.DisplayMetrics;

import com.common.util.CommonUtils;

/**
 * The app's context, version and screen size, set once by MainApplication, and the network and
 * foreground checks.
 */
public class AppConfig {

	public static Context context;
	public static Context appContext;
	public static String version = "3.0.0.0";
	public static String versionName = version;
	public static int versionCode;
	public static int width;
	public static int height;
	public static int screenWidth;
	public static int screenHeight;

	private static final AppConfig instance = new AppConfig();
	private static boolean active;

	public static AppConfig getInstance() {
		return instance;
	}

	public static void init(Context ctx) {
		// The application context is stored rather than ctx, so these static fields do not hold on
		// to an activity; context and appContext get the same object.
		context = appContext = ctx.getApplicationContext();
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		width = screenWidth = dm.widthPixels;
		height = screenHeight = dm.heightPixels;
		try {
			PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			version = versionName = info.versionName;
			versionCode = info.versionCode;
		} catch (Exception e) {
		}
	}

	/**
	 * With the system property daltenix.backend set (e.g. http://127.0.0.1:8080), a backend URL
	 * http://host/path becomes daltenix.backend/host/path; without it the URL stays.
	 */
	public static String backendUrl(String url) {
		String backend = System.getProperty("daltenix.backend");
		if (backend == null || backend.length() == 0 || !url.startsWith("http://"))
			return url;
		return backend + "/" + url.substring("http://".length());
	}

	public boolean isNetworkAvailable() {
		return new CommonUtils(context).isNetworkAvailable();
	}

	public boolean isNetworkConnected() {
		return isNetworkAvailable();
	}

	public boolean isOnline() {
		return isNetworkAvailable();
	}

	public boolean isActive() {
		return active;
	}

	public static void setActive(boolean isActive) {
		active = isActive;
	}
}
