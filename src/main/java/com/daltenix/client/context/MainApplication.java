/*
 * Starts the application. onCreate checks external storage and installs a crash handler when
 * crashReporting is on. initLibraries then sets up storage directories, logging, preferences, the
 * channel, a device id, the native P2P layer and the uid. After that, onCreate picks an image
 * cache directory and configures the image loader. Static fields publish results such as channel,
 * brand and deviceId to other code. The uid comes from preferences when one is stored, otherwise
 * from UidSaver, which calls bindUid after device registration.
 */
package com.daltenix.client.context;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.zenrevik.base.app.AppInfo;
import cn.zenrevik.log.LogManager;
import cn.zenrevik.storage.DirectoryNode;
import cn.zenrevik.p2p.JNIP2P;

import com.common.util.CommonUtils;
import com.g.a.a.b_2;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.utils.CacheFiles;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class MainApplication extends Application {

	public static boolean playerActive = false;
	/**
	 * Starts true so that the first initLibraries tries DirectoryNode.init; it stays true only if
	 * that init fails, and then onCreate takes the common disk cache dir for images.
	 */
	private static boolean fileSystemFailed = true;
	/**
	 * When true, logging is switched off and the crash handler is installed; when false, logging
	 * is enabled at debug level.
	 */
	private static boolean crashReporting = true;
	public static String channel = "";
	public static String brand = "";
	public static int startTab = 2;
	public static String networkType = "-1";
	public static String appTag = "";
	public static String buildTag = "";
	public static int launchCount = 0;
	public static boolean offlineMode = false;

	/**
	 * initLibraries replaces this with the telephony id, or else the Wi-Fi MAC address; the
	 * default stays when both are null.
	 */
	public static String deviceId = "000000";
	
	private String pushAppId = "YOUR_APP_ID"; 
	
	private String pushAppKey = "YOUR_APP_KEY"; 
	
	private List<String> uids = new ArrayList<String>();
	
	/**
	 * Set only after JNIP2P.SetUID has run, so later bindUid calls return early and the uid is set
	 * at most once.
	 */
	private boolean uidBound;

	@Override
	public void onCreate() {
		super.onCreate();

		// sdcardの有効かを判断
		boolean externalStorageAvailable = false;
		String state = Environment.getExternalStorageState();
		LogManager.error("MainApplication", "外部存储状态state=" + state);
		// Read-only media also counts as available; this flag is only logged.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			externalStorageAvailable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// 只读
			externalStorageAvailable = true;
		}

		LogManager.error("MainApplication", "外部存储状态 externalStorageAvailable="
				+ externalStorageAvailable);

		if (crashReporting) {
			CrashHandler crashHandler = CrashHandler.getInstance();
			crashHandler.init(this.getApplicationContext());
			// The handler is installed on the thread running onCreate.
			Thread.currentThread().setUncaughtExceptionHandler(crashHandler);
		}

		// Must run before the cache directory choice below, because it may clear fileSystemFailed.
		initLibraries();

		File appCacheDir = null;
		Context applicationContext = getApplicationContext();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			final ActivityManager activityManager = (ActivityManager) applicationContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			activityManager.getMemoryClass();
		}

		// With storage directories set up, the image cache uses the configured dir when external
		// storage is mounted and the dir exists or can be created; otherwise it uses the app's
		// internal cache dir.
		if (!fileSystemFailed) {
			String appCacheDirName = DirectoryNode.getPath(AppConfig.IMAGE_CACHE_DIR);

			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				appCacheDir = new File(appCacheDirName);
			}

			if (appCacheDir == null || (!appCacheDir.exists() && !appCacheDir.mkdirs()))
				appCacheDir = applicationContext.getCacheDir();
		} else {
			appCacheDir = CommonUtils.getDiskCacheDir(applicationContext);
		}
		// Memory cache capped at 2*1024*1024 = 2097152 bytes, images held at up to 480x800, three
		// loader threads, newest requests served first (LIFO), disc cache in the directory chosen
		// above.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(applicationContext)
				.memoryCacheExtraOptions(480, 800).discCacheExtraOptions(480, 800, Bitmap.CompressFormat.JPEG, 75)
				.threadPoolSize(3)
				.threadPriority(4)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new UsingFreqLimitedMemoryCache(
						2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)
				.discCache(
						new UnlimitedDiscCache(appCacheDir))
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(applicationContext))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(
						DisplayImageOptions.createSimple())
				.enableLogging().build();
		
		// Initialize the image loader with this configuration.
		ImageLoader.getInstance().init(config);
		
		b_2.a(getApplicationContext(), pushAppId, pushAppKey, "xiaomi");
			
        b_2.a(3, 0L);

        b_2.a();

        b_2.a(true);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		LogManager.debug("MainApplication", "onTerminate");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		LogManager.warning("MainApplication", "onLowMemory");
		System.gc();
	}

	public final void initLibraries() {
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		String screenSize = "screenSize:(" + dm.widthPixels + "x"
				+ dm.heightPixels + "),,densityDpi:" + dm.densityDpi
				+ ",,density:" + dm.density;
		Log.i("MainApplication", screenSize);

		// DirectoryNode.init is retried only while earlier attempts have failed; one success
		// clears the flag for good.
		if (fileSystemFailed)
			fileSystemFailed = !DirectoryNode.init(new AppConfig("daltenix"));

		LogManager.initLogger("daltenix");
		if (crashReporting) {
			LogManager.activate(true);
			LogManager.setEnabled(false);
		} else {
			LogManager.activate(true);
			LogManager.setEnabled(true);
			LogManager.getLogger().setLevel(Log.DEBUG);
		}

		AppInfo.init(this);

		CommonUtils.initPrefs(this);
		
		if (fileSystemFailed) {
			LogManager.error("MainApplication", "init file system failed");
		}
		try {
			ApplicationInfo appInfo = this.getPackageManager()
					.getApplicationInfo(this.getPackageName(),
							PackageManager.GET_META_DATA);
			// Without the meta-data, or with a non-text value, the channel stays empty.
			String channelValue = appInfo.metaData == null ? null : appInfo.metaData.getString("UMENG_CHANNEL");
			if (channelValue != null)
				channel = channelValue;
			brand = Build.BRAND;
			DeviceAudioSetup.configureInputSource();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Any failure here, such as a missing service or permission, is caught and printed, and
		// deviceId keeps its previous value.
		try {
			final TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			String deviceId = telephonyManager.getDeviceId();
			if (deviceId == null) {
				final WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
				deviceId = wm.getConnectionInfo().getMacAddress();
			}
			MainApplication.deviceId = deviceId == null ? "000000" : deviceId;
			Log.d("MainApplication", "MyDEVICE_ID: " + MainApplication.deviceId);
		} catch (Throwable th) {
			th.printStackTrace();
		}

		if (JNIP2P.isLoaded()) {
			JNIP2P.init();
			String ip = getLocalIp();

			if (TextUtils.isEmpty(ip))
				ip = "0.0.0.0";
			JNIP2P.SetLocalIPAddress(ip);

			JNIP2P.enableNetwork(true);

			File cacheDir = CacheFiles.getCacheDir();
			JNIP2P.SetCachePath(cacheDir.getAbsolutePath());
			// Depends on channel, which is read earlier in this method.
			JNIP2P.SetInstallSource(channel);
			JNIP2P.SetVersion(AppInfo.VERSION);
			JNIP2P.SetMaxUploadTask(6);

			JNIP2P.configureUploadDump(new File(cacheDir, "updump")
					.getAbsolutePath());
			JNIP2P.enableUploadDump(true);

			Log.i("MainApplication",
					"initP2P finish, cachedDir:" + cacheDir.getAbsolutePath());
		}

		// A stored UID_INTERNAL that is neither empty nor "0" is bound directly; otherwise the
		// device is registered and UidSaver binds and stores the uid it receives.
		SharedPreferences settings = getSharedPreferences("kuwoTV", Context.MODE_PRIVATE);
		String iuid = settings.getString("UID_INTERNAL", "0");
		if (!TextUtils.isEmpty(iuid) && !"0".equals(iuid)) {
			bindUid(iuid);
		} else {
			UidSaver uidSaver = new UidSaver(this, settings);

			ListLogic.registerDevice(uidSaver);
		}
	}

	/**
	 * A non-numeric id throws NumberFormatException, which is caught and printed; uidBound stays
	 * false, so a later call can retry. Without the native library nothing is bound either.
	 */
	final void bindUid(final String id) {
		try {
			if (uidBound)
				return;

			final long uid = Long.parseLong(id);
			if (JNIP2P.isLoaded()) {
				JNIP2P.SetUID(uid);
				this.uidBound = true;
				Log.d("MainApplication", "MyJNIP2P.SetUID: " + uid);
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	private static String getLocalIp() {
		String ip = "0.0.0.0";
		try {
			for (final Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				final NetworkInterface intf = en.nextElement();
				for (final Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					final InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
			return ip;
		} catch (Throwable th) {
			return ip;
		}
	}

}
