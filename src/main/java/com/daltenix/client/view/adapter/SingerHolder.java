/*
 * Holds the picture and name views of a singer cell, kept as the cell's tag.
 */
package com.daltenix.client.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SingerHolder {
	ImageView image;
	TextView name;
}
