package com.daltenix.client.view.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

import java.io.InputStream;
import java.net.URL;

/**
 * STAND-IN for the native software MKV decoder behind KwVideoView (decode mode SOFTWARE, view
 * R.id.surface), whose library is not available. It draws no picture and plays no sound, but
 * behaves like the player towards the controllers: setVideoURI opens the given stream (file: or
 * http:, so a local proxy and the cache see every byte) and reads it to the end on a thread; then
 * it reports prepared with a duration taken from the stream length (8 bytes per ms, i.e. 64
 * kbit/s, at least 1 s), starts by itself, sends MEDIA_INFO_BUFFERING_END, moves its position
 * with SystemClock.uptimeMillis() and reports completion at the end. A stream that cannot be read
 * is reported through the error listener. Listeners are called on the main thread with a null
 * MediaPlayer.
 */
public class KwVideoView extends VideoSurfaceView {

	static final int BYTES_PER_MS = 8;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile int generation;
	private int state = PlayerStates.IDLE;
	private long duration;
	private long position;
	private long startedAt;
	private int audioTrack = 1;
	private float volume = 1.0F;

	private MediaPlayer.OnPreparedListener preparedListener;
	private MediaPlayer.OnCompletionListener completionListener;
	private MediaPlayer.OnErrorListener errorListener;
	private MediaPlayer.OnInfoListener infoListener;
	private MediaPlayer.OnBufferingUpdateListener bufferingListener;

	private final Runnable completion = new Runnable() {
		@Override
		public void run() {
			position = duration;
			state = PlayerStates.COMPLETED;
			if (completionListener != null) {
				completionListener.onCompletion(null);
			}
		}
	};

	public KwVideoView(Context context) {
		super(context);
	}

	public KwVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KwVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
	}

	@Override
	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
		bufferingListener = l;
	}

	@Override
	public void setVideoURI(final Uri uri) {
		stopPlayback();
		final int gen = generation;
		state = PlayerStates.PREPARING;
		if (infoListener != null) {
			infoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
		}
		new Thread("KwVideoView-open") {
			@Override
			public void run() {
				long total = 0;
				try {
					InputStream in = new URL(uri.toString()).openStream();
					try {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) != -1 && gen == generation) {
							total += n;
						}
					} finally {
						in.close();
					}
				} catch (Exception e) {
					post(gen, new Runnable() {
						@Override
						public void run() {
							state = PlayerStates.ALTERNATE;
							if (errorListener != null) {
								errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
							}
						}
					});
					return;
				}
				final long length = total;
				post(gen, new Runnable() {
					@Override
					public void run() {
						onOpened(length);
					}
				});
			}
		}.start();
	}

	private void post(final int gen, final Runnable r) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// a result for a stream that was stopped or replaced meanwhile is dropped
				if (gen == generation) {
					r.run();
				}
			}
		});
	}

	private void onOpened(long length) {
		duration = Math.max(1000L, length / BYTES_PER_MS);
		position = 0;
		state = PlayerStates.PREPARED;
		if (bufferingListener != null) {
			bufferingListener.onBufferingUpdate(null, 100);
		}
		if (preparedListener != null) {
			preparedListener.onPrepared(null);
		}
		if (state == PlayerStates.PREPARED) {
			start();
		}
		if (infoListener != null) {
			infoListener.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		}
	}

	@Override
	public void start() {
		if (state == PlayerStates.PREPARED || state == PlayerStates.PAUSED
				|| state == PlayerStates.COMPLETED) {
			if (state == PlayerStates.COMPLETED) {
				position = 0;
			}
			state = PlayerStates.PLAYING;
			startedAt = SystemClock.uptimeMillis();
			handler.removeCallbacks(completion);
			handler.postDelayed(completion, duration - position);
		}
	}

	@Override
	public void pause() {
		if (state == PlayerStates.PLAYING) {
			position = getCurrentPosition();
			state = PlayerStates.PAUSED;
			handler.removeCallbacks(completion);
		}
	}

	@Override
	public boolean isPlaying() {
		return state == PlayerStates.PLAYING;
	}

	@Override
	public void stopPlayback() {
		generation++;
		handler.removeCallbacks(completion);
		state = PlayerStates.IDLE;
		duration = 0;
		position = 0;
	}

	@Override
	public void seekTo(int msec) {
		if (state == PlayerStates.PLAYING || state == PlayerStates.PAUSED
				|| state == PlayerStates.PREPARED || state == PlayerStates.COMPLETED) {
			position = Math.max(0, Math.min(msec, duration));
			if (state == PlayerStates.PLAYING) {
				startedAt = SystemClock.uptimeMillis();
				handler.removeCallbacks(completion);
				handler.postDelayed(completion, duration - position);
			}
		}
	}

	@Override
	public int getCurrentPosition() {
		if (state == PlayerStates.PLAYING) {
			return (int) Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
		}
		return (int) position;
	}

	@Override
	public int getDuration() {
		return (int) duration;
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setVolume(float left, float right) {
		volume = left;
	}

	public float getVolume() {
		return volume;
	}

	@Override
	public int getAudioTrack() {
		return audioTrack;
	}

	@Override
	public void setAudioTrack(int track) {
		audioTrack = track;
	}
}
