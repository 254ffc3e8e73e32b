/*
 * Caches the name TextView of one PlayOrderPlatformAdapter row.
 */
package com.daltenix.client.view.adapter;

import android.widget.TextView;

final class PlayOrderPlatformHolder {
	TextView nameText;
}
