/*
 * Runnable that calls openItemList on the given EntryActivity on whatever thread runs it.
 */
package com.daltenix.client.view.activity;

final class EntryInitRunnable implements Runnable {
	private EntryActivity activity;

	EntryInitRunnable(EntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.openItemList();
	}
}
