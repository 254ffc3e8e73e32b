/*
 * Row views that OrderedMtvAdapter finds once per inflated row and reuses through the row's tag.
 */
package com.daltenix.client.view.adapter;

import android.view.View;
import android.widget.TextView;

public final class OrderedMtvViewHolder
{
	public TextView indexView;
    public TextView nameView;
    public TextView artistView;
    public View topButton;
    public View singButton;
    public View deleteButton;
    public View localIcon;
}
