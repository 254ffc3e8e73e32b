/*
 * Caches the keyword TextView of one HotKeywordAdapter row.
 */
package com.daltenix.client.view.adapter;

import android.widget.TextView;

final class HotKeywordHolder {
	TextView keywordText;
}
