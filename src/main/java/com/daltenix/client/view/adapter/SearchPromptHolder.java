/*
 * Holds the name and hot TextViews of a search suggestion row, kept as the row's tag.
 */
package com.daltenix.client.view.adapter;

import android.widget.TextView;

final class SearchPromptHolder {
	TextView name;
	TextView hot;
}
