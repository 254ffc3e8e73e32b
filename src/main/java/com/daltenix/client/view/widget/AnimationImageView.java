/*
 * Moves and resizes a border image onto a target view. The new size is applied at once through the
 * layout params, while the position is animated over the given duration. The end position is the
 * target's window position minus the parent's, because x and y are measured from the parent.
 */
package com.daltenix.client.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 焦点框：在同一父容器内移动并缩放到目标控件的位置和大小。
 */
public class AnimationImageView extends ImageView {

	public AnimationImageView(Context context) {
		super(context);
	}

	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AnimationImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Moves the border over the target's bounds in the given time.
	 */
	public void animateWhiteBorder(View target, long duration) {
		int[] targetLocation = new int[2];
		target.getLocationInWindow(targetLocation);
		int[] parentLocation = new int[2];
		((View) getParent()).getLocationInWindow(parentLocation);

		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = target.getWidth();
		params.height = target.getHeight();
		setLayoutParams(params);

		// Example: a target at window position 300,200 inside a parent at 100,50 puts the border
		// at x 200, y 150 in parent coordinates.
		animate().x(targetLocation[0] - parentLocation[0]).y(targetLocation[1] - parentLocation[1])
				.setDuration(duration).start();
	}
}
