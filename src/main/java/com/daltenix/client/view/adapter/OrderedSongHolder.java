package com.daltenix.client.view.adapter;

import android.view.View;
import android.widget.TextView;

import com.daltenix.client.bean.Mtv;

/**
 * One favourite row's views, kept in the row's tag; mtv is the song bound last.
 */
final class OrderedSongHolder {
	TextView serialText;
	TextView nameText;
	TextView artistText;
	View addButton;
	View singButton;
	View deleteButton;
	View localButton;
	Mtv mtv;
}
