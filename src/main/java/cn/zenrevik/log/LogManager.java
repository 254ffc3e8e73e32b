package cn.zenrevik.log;

import cn.zenrevik.storage.DirectoryNode;

/**
 * Static front for one shared FileLogger. Every call does nothing until initLogger has run, or
 * while setEnabled(false) is in effect.
 */
public final class LogManager {
	private static FileLogger logger = null;
	private static boolean enabled = true;

	/**
	 * Only the first call chooses the file. Later calls return the same logger whatever name they
	 * pass.
	 */
	public static FileLogger initLogger(String paramString) {
		if (logger == null) {
			logger = FileLogger.getInstance(DirectoryNode.resolvePath("LOG",
					new StringBuilder(String.valueOf(paramString)).append(
							".log").toString()));
		}
		return logger;
	}

	public static FileLogger getLogger() {
		return logger;
	}

	public static synchronized void setEnabled(boolean paramBoolean) {
		enabled = paramBoolean;
	}

	/**
	 * Throws NullPointerException if called before initLogger. After this call the logger writes
	 * to logcat instead of its file.
	 */
	public static synchronized void activate(boolean paramBoolean) {
		logger.useLogcat();
	}

	public static void debug(String paramString1, String paramString2) {
		if ((enabled) && (logger != null))
			logger.debug(paramString1, paramString2);
	}

	public static void info(String paramString1, String paramString2) {
		if ((enabled) && (logger != null))
			logger.info(paramString1, paramString2);
	}

	public static void error(String paramString1, String paramString2) {
		if ((enabled) && (logger != null))
			logger.error(paramString1, paramString2);
	}

	public static void logThrowable(String paramString, Throwable paramThrowable) {
		if ((enabled) && (logger != null))
			logger.logThrowable(paramString, paramThrowable);
	}

	public static void verbose(String paramString1, String paramString2) {
		if ((enabled) && (logger != null))
			logger.verbose(paramString1, paramString2);
	}

	public static void warning(String paramString1, String paramString2) {
		if ((enabled) && (logger != null))
			logger.warning(paramString1, paramString2);
	}

	public static void logException(Exception paramException) {
		if ((enabled) && (logger != null))
			logger.logThrowable("AppException", paramException);
	}
}
