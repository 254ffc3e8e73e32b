/*
 * Java entry points to a native library named p2p, loaded once when the class initializes.
 * isLoaded reports whether that load succeeded; if it did not, calling any native method here
 * fails with UnsatisfiedLinkError. The upload dump path is also kept on the Java side, so it can
 * be read back without a native call.
 */
package cn.zenrevik.p2p;

public class JNIP2P {
	private static boolean loaded;
	private static String uploadDumpFile;

	static {
		try {
			// Catching Throwable keeps an UnsatisfiedLinkError from failing class initialization;
			// callers check isLoaded instead.
			System.loadLibrary("p2p");
			loaded = true;
		} catch (Throwable localThrowable) {
			loaded = false;
		}
	}

	public static boolean isLoaded() {
		return loaded;
	}

	public static String getUploadDumpFile() {
		return uploadDumpFile;
	}

	/**
	 * Stores the path before passing it to native code, so getUploadDumpFile returns the last
	 * value given here.
	 */
	public static void configureUploadDump(String paramString) {
		uploadDumpFile = paramString;
		setUploadDumpFile(paramString);
	}

	private static native void setUploadDumpFile(String paramString);

	public static native void SetCachePath(String paramString);

	public static native void SetMaxUploadTask(int paramInt);

	public static native void SetVersion(String paramString);

	public static native void SetLocalIPAddress(String paramString);

	public static native void SetInstallSource(String paramString);

	public static native void enableNetwork(boolean paramBoolean);

	public static native void cancel(long paramLong);

	public static native long down(long sigHigh, long sigLow, String filePath,
			String purpose, int bitrate, int paramInt2, String paramString3,
			long musicId, String name, Object callback);

	public static native void SetUID(long paramLong);

	public static native void init();

	public static native void enableUploadDump(boolean paramBoolean);
}
