/*
 * View holder kept as a recommendation frame's tag, holding its cover, badge and text views and
 * the item bound to the frame.
 */
package com.daltenix.client.view.fragment;

import android.widget.ImageView;
import android.widget.TextView;

import com.daltenix.client.bean.RecommendImageObject;

public final class RecommendViewHolder {

	public ImageView cover;
	public ImageView mtvBadge;
	public TextView nameText;
	public TextView subText;
	public RecommendImageObject item;
}
