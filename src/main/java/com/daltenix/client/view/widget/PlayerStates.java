package com.daltenix.client.view.widget;

/**
 * 播放器状态，VideoSurfaceView.getState() 的取值。
 * ALTERNATE is the error state: the song is retried another way (without P2P).
 */
public final class PlayerStates {
	public static final int ALTERNATE = -1;
	public static final int IDLE = 0;
	public static final int PREPARING = 1;
	public static final int PREPARED = 2;
	public static final int PLAYING = 3;
	public static final int PAUSED = 4;
	public static final int COMPLETED = 5;
}
