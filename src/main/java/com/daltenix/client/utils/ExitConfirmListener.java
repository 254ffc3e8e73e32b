package com.daltenix.client.utils;

/**
 * Told by ExitDialog2 when the user confirms leaving.
 */
public interface ExitConfirmListener {
	void onConfirm();
}
