/*
 * Holds the image and name views of a ListImageAdapter cell, kept as the cell's tag.
 */
package com.daltenix.client.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ListImageHolder {
	ImageView image;
	TextView name;
}
