/*
 * Static front end for one FileLogger shared by the whole process, whose file is the name given to
 * initLogger plus ".log", resolved through DirectoryNode under "LOG". Each forwarding method does
 * nothing until initLogger has run, or while logging is disabled.
 */
package cn.zenrevik.log;

import cn.zenrevik.storage.DirectoryNode;

public final class LogManager {
	private static FileLogger logger = null;
	private static boolean enabled = true;

	/**
	 * Only the first call picks the file; later calls return the existing logger whatever name
	 * they pass. A null name becomes "null.log" through String.valueOf.
	 */
	public static FileLogger initLogger(String name) {
		if (logger == null) {
			logger = FileLogger.getInstance(DirectoryNode.resolvePath("LOG",
					new StringBuilder(String.valueOf(name)).append(
							".log").toString()));
		}
		return logger;
	}

	public static FileLogger getLogger() {
		return logger;
	}

	public static synchronized void setEnabled(boolean enabled) {
		LogManager.enabled = enabled;
	}

	/**
	 * Switches the shared logger to logcat; initLogger must have run first, or logger is null and
	 * this throws NullPointerException.
	 */
	public static synchronized void activate(boolean paramBoolean) {
		logger.useLogcat();
	}

	public static void debug(String tag, String msg) {
		if ((enabled) && (logger != null))
			logger.debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		if ((enabled) && (logger != null))
			logger.info(tag, msg);
	}

	public static void error(String tag, String msg) {
		if ((enabled) && (logger != null))
			logger.error(tag, msg);
	}

	public static void logThrowable(String tag, Throwable throwable) {
		if ((enabled) && (logger != null))
			logger.logThrowable(tag, throwable);
	}

	public static void verbose(String tag, String msg) {
		if ((enabled) && (logger != null))
			logger.verbose(tag, msg);
	}

	public static void warning(String tag, String msg) {
		if ((enabled) && (logger != null))
			logger.warning(tag, msg);
	}

	/**
	 * Logs the exception's stack trace under the fixed tag "AppException".
	 */
	public static void logException(Exception exception) {
		if ((enabled) && (logger != null))
			logger.logThrowable("AppException", exception);
	}
}
