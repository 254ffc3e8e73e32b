/*
 * Wraps VideoView so that the view tracks a PlayerStates value and keeps the MediaPlayer it
 * receives in onPrepared. init registers prepared, completion and error listeners on the
 * superclass. The public setters only store the caller's listeners, which those internal listeners
 * call after updating the state. Volume is remembered and applied again on each prepare. The audio
 * track number is stored, but it reaches only a player that already exists when setAudioTrack
 * runs. setVideoURI moves to PREPARING and stopPlayback back to IDLE, and both drop the player.
 */
package com.daltenix.client.view.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.daltenix.client.controller.MtvPlayerController;

/**
 * 播放器视图：以系统的 VideoView/MediaPlayer 播放，并提供控制器所用的音量、音轨、状态等接口。
 * The player keeps the MediaPlayer handed to onPrepared for volume and audio track, starts by
 * itself once prepared and then reports MEDIA_INFO_BUFFERING_END.
 */
public class VideoSurfaceView extends VideoView {

	/**
	 * Null until onPrepared and again after setVideoURI or stopPlayback; while it is null, volume
	 * and track calls only store their values.
	 */
	private MediaPlayer mediaPlayer;
	private int state = PlayerStates.IDLE;
	private int audioTrack = 1;
	private float leftVolume = 1.0F, rightVolume = 1.0F;
	private boolean stretch;
	private MtvPlayerController playerController;

	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnInfoListener infoListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;

	public VideoSurfaceView(Context context) {
		super(context);
		init();
	}

	public VideoSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VideoSurfaceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor calls this. It registers through super, so the overridden setters below,
	 * which only store, never replace these internal listeners.
	 */
	private void init() {
		super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mediaPlayer = mp;
				state = PlayerStates.PREPARED;
				if (mp != null) {
					// A buffering listener set before preparation had no player to attach to, so
					// it is attached here.
					mp.setOnBufferingUpdateListener(bufferingListener);
				}
				setVolume(leftVolume, rightVolume);
				if (preparedListener != null) {
					preparedListener.onPrepared(mp);
				}
				// If the caller's onPrepared calls stopPlayback or setVideoURI, the state changes
				// and start is skipped. Calling pause there does not stop the autostart, since
				// pause only moves PLAYING to PAUSED.
				if (state == PlayerStates.PREPARED) {
					start();
				}
				// On every prepare, after start, the caller's info listener receives a
				// MEDIA_INFO_BUFFERING_END with extra 0.
				if (infoListener != null) {
					infoListener.onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
				}
			}
		});
		super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				state = PlayerStates.COMPLETED;
				if (completionListener != null) {
					completionListener.onCompletion(mp);
				}
			}
		});
		super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				state = PlayerStates.ALTERNATE;
				// true: the error is handled here, VideoView does not show its own dialog.
				if (errorListener != null) {
					errorListener.onError(mp, what, extra);
				}
				return true;
			}
		});
	}

	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		preparedListener = l;
	}

	@Override
	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		completionListener = l;
	}

	@Override
	public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
		errorListener = l;
	}

	@Override
	public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
		infoListener = l;
		// Also passed to super, so the player's real info events reach the same listener as the
		// one sent from onPrepared.
		super.setOnInfoListener(l);
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		bufferingListener = l;
		if (mediaPlayer != null) {
			mediaPlayer.setOnBufferingUpdateListener(l);
		}
	}

	public void setVideoUri(Uri uri) {
		setVideoURI(uri);
	}

	@Override
	public void setVideoURI(Uri uri) {
		// Dropped before the new source prepares, so volume and track calls in the meantime only
		// store their values.
		mediaPlayer = null;
		state = PlayerStates.PREPARING;
		super.setVideoURI(uri);
	}

	@Override
	public void start() {
		super.start();
		state = PlayerStates.PLAYING;
	}

	@Override
	public void pause() {
		super.pause();
		// Only a playing view becomes PAUSED. Pausing while PREPARING, PREPARED or COMPLETED
		// leaves the state unchanged.
		if (state == PlayerStates.PLAYING) {
			state = PlayerStates.PAUSED;
		}
	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		mediaPlayer = null;
		state = PlayerStates.IDLE;
	}

	public void seekTo(long msec) {
		// The cast keeps only the low 32 bits, so positions above Integer.MAX_VALUE ms wrap
		// around.
		seekTo((int) msec);
	}

	public int getState() {
		return state;
	}

	public void setVolume(float left, float right) {
		leftVolume = left;
		rightVolume = right;
		try {
			if (mediaPlayer != null) {
				mediaPlayer.setVolume(left, right);
			}
		} catch (IllegalStateException e) {
			// released player: the volume is applied to the next one
		}
	}

	public int getAudioTrack() {
		return audioTrack;
	}

	/**
	 * Track 1 is the first audio track of the file (original), 2 the second (accompaniment).
	 */
	public void setAudioTrack(int track) {
		audioTrack = track;
		try {
			if (mediaPlayer != null) {
				MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
				int n = 0;
				// Counts audio tracks only, starting at 1. With tracks [video, audio, audio],
				// track 2 selects index 2. A number above the audio count selects nothing but is
				// still stored.
				for (int i = 0; tracks != null && i < tracks.length; i++) {
					if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
						n++;
						if (n == track) {
							mediaPlayer.selectTrack(i);
							break;
						}
					}
				}
			}
		} catch (RuntimeException e) {
			// a file with one audio track keeps it
		}
	}

	/**
	 * Display mode 2 stretches the picture over the whole view.
	 */
	public void setDisplayMode(int mode, int unused) {
		// Any mode other than 2 goes back to the superclass's aspect-keeping measurement. The
		// second argument is never read.
		stretch = mode == 2;
		requestLayout();
	}

	public void setVideoLayout(int mode, int unused) {
		setDisplayMode(mode, unused);
	}

	public void setParameter(int mode, int unused) {
		setDisplayMode(mode, unused);
	}

	public void setTouchListener(OnTouchListener l) {
		setOnTouchListener(l);
	}

	public void setPlayerController(MtvPlayerController controller) {
		playerController = controller;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The vendor player hands a touch-down to its controller as remote action 0 (menu).
		if (playerController != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			return playerController.onRemoteAction(0);
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (stretch) {
			// getDefaultSize(0, spec) takes the spec's size for EXACTLY and AT_MOST, so the view
			// fills the space the parent offers instead of keeping the video's aspect ratio.
			setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
