/*
 * Public slots for one song row: index, name and artist text plus add, sing, delete and local
 * views.
 */
package com.daltenix.client.view.adapter;

import android.view.View;
import android.widget.TextView;

public final class ListItemHolder {
	public TextView indexText;

	public TextView nameText;

	public TextView artistText;

	public View addButton;

	public View singButton;

	public View deleteButton;

	public View localButton;
}
