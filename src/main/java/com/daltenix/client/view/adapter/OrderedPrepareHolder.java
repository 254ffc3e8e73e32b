package com.daltenix.client.view.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One queue row's views, kept in the row's tag.
 */
final class OrderedPrepareHolder {
	LinearLayout itemLayout;
	TextView indexText;
	TextView nameText;
	TextView artistText;
	View topButton;
	View singButton;
	View deleteButton;
	View localButton;
}
