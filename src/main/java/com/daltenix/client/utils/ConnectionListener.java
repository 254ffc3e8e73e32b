package com.daltenix.client.utils;

/**
 * Told by ExitDialog2 when the user confirms leaving.
 */
public interface ConnectionListener {
	void onConfirm();
}
