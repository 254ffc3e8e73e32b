/*
 * Installs itself as the process-wide uncaught exception handler, passes each crash to the
 * reporter set through setCacheHandler, then hands the crash to whichever handler was installed
 * before it. register and setCacheHandler must both run before a crash arrives.
 */
package com.umeng.report;

import android.content.Context;

import com.umeng.util.AgentLog;

final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private ExceptionReporter cacheHandler;
	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler() {
	}
	
	public final void register(Context context) {
		// Skipping registration when already installed keeps defaultHandler from pointing back at
		// this object, which would make uncaughtException call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			this.context = context.getApplicationContext();
			this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}
	
	public final void setCacheHandler(ExceptionReporter cacheHandler) {
		this.cacheHandler = cacheHandler;
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable e) {
		if (e == null) {
			AgentLog.warn("MobclickAgent", "Exception is null in handleException");
		} else {
			// A crash arriving before setCacheHandler is called fails here, and the previous
			// handler is then not reached.
			cacheHandler.report(context, e);
		}
		// Chaining on keeps the handler that was in place before registration running after the
		// report is taken.
		if (this.defaultHandler != null) {
			defaultHandler.uncaughtException(thread, e);
		}
	}
}
