/*
 * Holds the keyword TextView of a hot keyword row, stored as the row's tag.
 */
package com.daltenix.client.view.adapter;

import android.widget.TextView;

final class HotKeywordHolder2 {
	TextView keywordView;
}
