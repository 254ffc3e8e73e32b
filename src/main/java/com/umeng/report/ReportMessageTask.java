/*
 * Runs on a worker to move the reporter's buffered messages into the cache file, holding the
 * reporter's lock for the whole flush and logging any exception instead of propagating it.
 */
package com.umeng.report;

import android.content.Context;

import com.umeng.util.AgentLog;

final class ReportMessageTask implements Runnable {
	private ReportHandler reporter;
	private Context context;

	ReportMessageTask(ReportHandler handler, Context context) {
		this.reporter = handler;
		this.context = context.getApplicationContext();
	}

	@Override
	public final void run() {
		try {
			// Other code synchronized on the same lock cannot run while this flush is in progress.
			synchronized (reporter.lock) {
				reporter.reportManager.flush(context);
			}
		} catch (Exception e) {
			AgentLog.error("MobclickAgent", "Exception occurred in ReportMessageHandler", e);
		}
	}
}
