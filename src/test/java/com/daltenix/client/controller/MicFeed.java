package com.daltenix.client.controller;

import com.daltenix.client.chart.Segment;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * The microphone under Robolectric: ShadowAudioRecord reads from this source. The test pushes
 * samples (a singer); a read returns whole buffers of them, or 0 bytes after a short wait when
 * none are left (so the record thread can notice a stop). tone(hz) is a steady singer in real time,
 * for the start runner.
 */
public final class MicFeed implements ShadowAudioRecord.AudioRecordSource {
	static final int RATE = 44100;
	private short[] data = new short[0];
	private int pos = 0;
	private boolean waiting = false;

	private boolean live = false;
	private volatile double toneHz = 0;
	private double phase = 0;

	/** Installs a microphone that sings a sine of hz in real time; setTone(0) turns it silent. */
	public static MicFeed tone(double hz) {
		MicFeed feed = install();
		feed.live = true;
		feed.toneHz = hz;
		return feed;
	}

	public void setTone(double hz) {
		toneHz = hz;
	}

	static MicFeed install() {
		MicFeed feed = new MicFeed();
		ShadowAudioRecord.setSource(feed);
		return feed;
	}

	synchronized void push(short[] samples) {
		short[] all = new short[data.length - pos + samples.length];
		System.arraycopy(data, pos, all, 0, data.length - pos);
		System.arraycopy(samples, 0, all, data.length - pos, samples.length);
		data = all;
		pos = 0;
		waiting = false;
		notifyAll();
	}

	/** Waits until the record thread has taken and handed on every pushed sample. */
	void awaitDrained() throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			synchronized (this) {
				if (waiting && pos == data.length)
					return;
			}
			Thread.sleep(5);
		}
		throw new AssertionError("microphone data not consumed");
	}

	@Override
	public synchronized int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
		int n = size / 2;
		if (live) {
			for (int i = 0; i < n; i++) {
				phase += 2 * Math.PI * toneHz / RATE;
				short v = (short) (toneHz > 0 ? 8000 * Math.sin(phase) : 0);
				buf[off + 2 * i] = (byte) v;
				buf[off + 2 * i + 1] = (byte) (v >> 8);
			}
			try {
				wait(n * 1000L / RATE); // as long as the device takes to record it
			} catch (InterruptedException e) {
				return 0;
			}
			return size;
		}
		if (data.length - pos < n) {
			waiting = true;
			try {
				wait(20);
			} catch (InterruptedException e) {
				return 0;
			}
			if (data.length - pos < n)
				return 0;
		}
		waiting = false;
		for (int i = 0; i < n; i++) {
			short v = data[pos++];
			buf[off + 2 * i] = (byte) v;
			buf[off + 2 * i + 1] = (byte) (v >> 8);
		}
		return size;
	}

	/** A voice following the line's pitch values (MIDI) over its 100 ms frames. */
	static short[] sing(Segment line) {
		double[] values = line.getValues();
		int frames = line.getWeights().length;
		short[] out = new short[frames * RATE / 10];
		double phase = 0;
		for (int i = 0; i < out.length; i++) {
			double midi = values[(int) ((long) (i / (RATE / 10)) * values.length / frames)];
			phase += 2 * Math.PI * 440 * Math.pow(2, (midi - 69) / 12) / RATE;
			out[i] = (short) (8000 * Math.sin(phase));
		}
		return out;
	}
}
