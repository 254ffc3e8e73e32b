/*
 * Runs a Runnable again and again on the handler's thread: start posts message 0, and each
 * dispatch runs the task and posts the message again after intervalMs while running is true. stop
 * clears the flag and removes any pending message 0, which ends the cycle.
 */
package cn.zenrevik.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class RepeatingHandler extends Handler {
	private boolean running;
	/**
	 * Delay in milliseconds between runs; it is read at each repost, so a change applies from the
	 * next cycle.
	 */
	public int intervalMs = 100;
	private Runnable task;

	public RepeatingHandler() {
	}

	public RepeatingHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void dispatchMessage(Message paramMessage) {
		super.dispatchMessage(paramMessage);
		// Any message dispatched while running runs the task and schedules another message 0, not
		// only the message sent by start.
		if (this.running) {
			this.task.run();
			sendEmptyMessageDelayed(0, this.intervalMs);
		}
	}

	public final void start(Runnable paramRunnable) {
		this.task = paramRunnable;
		this.running = true;
		sendEmptyMessage(0);
	}

	public final void stop() {
		this.running = false;
		removeMessages(0);
	}
}
