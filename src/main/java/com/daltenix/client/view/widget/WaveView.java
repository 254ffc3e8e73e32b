/*
 * Draws a scrolling pitch view. setChartData scans every segment's positive values to find the
 * pitch range. onDraw maps the span from 2000 ms before to 6000 ms after the progress position
 * across the view's width, drawing one bar per positive value at its time slot, with higher pitch
 * drawn higher. A white line marks the current position, and a drawable sized by the volume is
 * centred on it. Every setter invalidates the view.
 */
package com.daltenix.client.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.daltenix.client.chart.ChartData;
import com.daltenix.client.chart.Segment;

import java.util.List;

/**
 * 声波：画出当前位置附近谱中各句的音高条，以及当前位置上话筒声音的大小。
 */
public class WaveView extends View {
	/** 当前位置之前/之后显示的毫秒数 */
	private static final long BEFORE_MS = 2000;
	private static final long AFTER_MS = 6000;

	private ChartData chartData;
	private double minPitch = 0;
	private double maxPitch = 1;
	private long progress = 0;
	private int volume = 0;
	private int waveImage = 0;
	private Drawable waveDrawable;

	private final Paint barPaint = new Paint();
	private final Paint linePaint = new Paint();

	public WaveView(Context context) {
		this(context, null);
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
		barPaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(Color.WHITE);
		linePaint.setStrokeWidth(3);
	}

	public void setChartData(ChartData chartData) {
		this.chartData = chartData;
		// Starts inverted so that the first positive value sets both ends. If no value is found,
		// the check below falls back to 0..1.
		minPitch = Double.MAX_VALUE;
		maxPitch = -Double.MAX_VALUE;
		List items = chartData == null ? null : chartData.getItems();
		if (items != null) {
			for (Object o : items) {
				double[] values = ((Segment) o).getValues();
				for (int i = 0; values != null && i < values.length; i++) {
					// Zero or negative values are gaps. They are left out of the range here and
					// skipped when drawing.
					if (values[i] > 0) {
						minPitch = Math.min(minPitch, values[i]);
						maxPitch = Math.max(maxPitch, values[i]);
					}
				}
			}
		}
		if (minPitch > maxPitch) {
			minPitch = 0;
			maxPitch = 1;
		}
		// 上下各留一个半音
		minPitch -= 1;
		maxPitch += 1;
		invalidate();
	}

	public void setProgress(long progress) {
		this.progress = progress;
		invalidate();
	}

	public void setVolume(int volume) {
		this.volume = volume;
		invalidate();
	}

	public void setWaveImage(int res) {
		if (res != waveImage) {
			waveImage = res;
			// The drawable is loaded only when the resource id changes, so repeated calls with the
			// same id reuse it.
			waveDrawable = getResources().getDrawable(res);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		if (w <= 0 || h <= 0) {
			return;
		}
		// 8000 ms span the width. On 800 px that is 0.1 px per ms, which places the current
		// position at x 200.
		float msToPx = (float) w / (BEFORE_MS + AFTER_MS);
		float nowX = BEFORE_MS * msToPx;
		List items = chartData == null ? null : chartData.getItems();
		if (items != null) {
			// One pitch unit's height, at least 4 px. A range of 60..72, widened to 59..73, gives
			// h/15.
			float barH = Math.max(4f, h / (float) (maxPitch - minPitch + 1));
			for (Object o : items) {
				Segment seg = (Segment) o;
				double[] values = seg.getValues();
				long start = seg.getStart();
				long end = start + seg.getDuration();
				if (values == null || values.length == 0 || end < progress - BEFORE_MS
						|| start > progress + AFTER_MS) {
					continue;
				}
				// The segment's duration is split evenly among its values: 1000 ms with 4 values
				// gives bars of 250 ms.
				float step = (float) seg.getDuration() / values.length;
				for (int i = 0; i < values.length; i++) {
					if (values[i] <= 0) {
						continue;
					}
					float left = nowX + (start + i * step - progress) * msToPx;
					float right = left + step * msToPx;
					// minPitch maps to the bottom edge and maxPitch to the top.
					float y = (float) (h - (values[i] - minPitch) / (maxPitch - minPitch) * h);
					canvas.drawRect(left, y - barH / 2, right, y + barH / 2, barPaint);
				}
			}
		}
		canvas.drawLine(nowX, 0, nowX, h, linePaint);
		// 声音大小：以当前位置为中心，高度随音量变化
		if (waveDrawable != null && volume > 0) {
			// Volume is capped at 100, so the half-height reaches at most h/2. Volume 50 on a 200
			// px view gives 50 px above and below the centre.
			int half = (int) (h * Math.min(100, volume) / 200f);
			int ww = Math.max(8, w / 40);
			waveDrawable.setBounds((int) nowX - ww, h / 2 - half, (int) nowX + ww, h / 2 + half);
			waveDrawable.draw(canvas);
		}
	}
}
