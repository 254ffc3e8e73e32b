package com.daltenix.client.context;

import android.content.Context;

import cn.zenrevik.log.LogManager;

/**
 * Logs an uncaught exception, then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler previous;
	private Context context;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		if (previous == null)
			previous = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogManager.logThrowable("CrashHandler", ex);
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
