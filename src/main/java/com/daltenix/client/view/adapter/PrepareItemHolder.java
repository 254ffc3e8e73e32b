/*
 * Holds the views of one queue row: the serial number, name, artist, the three action buttons, and
 * the playing and local badges.
 */
package com.daltenix.client.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class PrepareItemHolder {
	public TextView serialIndex;
	public TextView name;
	public TextView artist;
	public View topButton;
	public View singButton;
	public View deleteButton;
	public ImageView playingLogo;
	public View localLogo;
}
