/*
 * Adds no behaviour of its own: each of its three constructors passes straight to the matching
 * VideoSurfaceView constructor, so playback works exactly as there.
 */
package com.daltenix.client.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 系统播放器：通过 Android 自带的 VideoView 解码播放（解码方式 SYSTEM）。
 */
public class SystemVideoView extends VideoSurfaceView {

	public SystemVideoView(Context context) {
		super(context);
	}

	public SystemVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SystemVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
