/*
 * Caches the text views and button views of one MtvDetailAdapter row, kept in the row's tag.
 */
package com.daltenix.client.view.adapter;

import android.view.View;
import android.widget.TextView;

final class MtvDetailHolder {
	TextView indexText;
	TextView nameText;
    TextView artistText;
    View addButton;
    View singButton;
    View favoriteButton;
    View localButton;
}
