/*
 * Runs one config job off the calling thread: mode 0 asks the updater to fetch online parameters
 * and mode 1 asks it to refresh the report policy, both with the application context.
 */
package com.umeng.report;

import android.content.Context;

import com.umeng.util.AgentLog;

final class ConfigLoaderThread extends Thread {

	private final Object lock = new Object();
	private Context context;
	private int mode;
	private ConfigUpdater manager;

	ConfigLoaderThread(ConfigUpdater manager, Context context, int mode) {
		this.manager = manager;
		this.context = context.getApplicationContext();
		this.mode = mode;
	}

	@Override
	public final void run() {
		try {
			synchronized (lock) {
				// Any mode other than 0 or 1 does nothing; exceptions from the updater are logged,
				// not rethrown.
				switch (mode) {
				case 0:
					this.manager.requestOnlineParams(this.context);
					break;
				case 1:
					this.manager.updateReportPolicy(this.context);
					break;
				}
			}
		} catch (Exception e) {
			AgentLog.error("MobclickAgent", "Exception occurred in invokehander.", e);
		}
	}
}
