/*
 * Builds binary charts in memory from little-endian ints and doubles plus GBK text, and checks
 * several things: ChartParser's segments, weights and tokens; that truncated input is rejected;
 * CommonUtils.readDoubleLE at the end of data; and LyricSync's line start and end events. The
 * helpers i, d and text all append to the shared buffer out, so each chart must start from a reset
 * buffer. In the expected values, each token's offset is its second value times 100 ms (5 → 500,
 * 12 → 1200, 16 → 1600). Weights are taken per 100 ms frame: a segment from 1200 to 2000 gets
 * indices 12 to 19.
 */
package com.daltenix.client.chart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.common.util.CommonUtils;
import com.daltenix.client.callback.LyricListener;
import com.daltenix.client.callback.LyricSync;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ChartParser on the chart format of data.md §C, and LyricSync's line events over a chart. */
@RunWith(RobolectricTestRunner.class)
public class ChartParserTest {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	private void i(int... v) {
		// Each int takes 4 bytes, least significant byte first.
		ByteBuffer b = ByteBuffer.allocate(4 * v.length).order(ByteOrder.LITTLE_ENDIAN);
		for (int x : v)
			b.putInt(x);
		out.write(b.array(), 0, b.capacity());
	}

	private void d(double... v) {
		ByteBuffer b = ByteBuffer.allocate(8 * v.length).order(ByteOrder.LITTLE_ENDIAN);
		for (double x : v)
			b.putDouble(x);
		out.write(b.array(), 0, b.capacity());
	}

	private void text(String s, int... tokens) {
		byte[] t = s.getBytes(Charset.forName("GBK"));
		// The header holds the token count (four ints per token) and the text's byte length; in
		// GBK, "你好" takes 4 bytes.
		i(tokens.length / 4, t.length);
		out.write(t, 0, t.length);
		i(tokens);
	}

	/**
	 * The worked example: 0-1000 ms pitches [60,62] "你好", 1200-2000 ms [64] "ab"; with
	 * dropped=true a segment without points (1000-1100 ms, text "x") lies between them.
	 */
	private byte[] chart(boolean dropped) {
		// The count includes the segment without points.
		i(dropped ? 3 : 2);
		// Start, end and number of pitch points, followed by the points as doubles; duration is
		// end − start, e.g. 2000 − 1200 = 800.
		i(0, 1000, 2);
		d(60, 62);
		if (dropped)
			i(1000, 1100, 0);
		i(1200, 2000, 1);
		d(64);
		d(1.5);
		// Twenty weights with values 0 to 19, so each value equals its index.
		i(20);
		for (int v = 0; v < 20; v++)
			d(v);
		i(0);
		text("你好", 2, 0, 5, 0, 2, 5, 10, 1);
		if (dropped)
			text("x", 1, 10, 11, 0);
		text("ab", 1, 12, 16, 0, 1, 16, 20, 1);
		return out.toByteArray();
	}

	private static long[] offsets(Segment s) {
		List<Long> l = new ArrayList<Long>();
		for (Iterator it = s.getItems().iterator(); it.hasNext();)
			l.add(((Token) it.next()).getOffset());
		long[] r = new long[l.size()];
		for (int k = 0; k < r.length; k++)
			r[k] = l.get(k);
		return r;
	}

	@Test
	public void goodChart_segmentsWeightsTokens_andDroppedSegmentKeepsTextsAligned() throws IOException {
		// Both layouts must parse to the same two segments: the segment without points is dropped,
		// and its text "x" is skipped with it.
		for (boolean dropped : new boolean[] { false, true }) {
			// Without the reset, the second chart would be appended to the first.
			out.reset();
			ChartData c = new ChartParser().parse(chart(dropped));
			assertEquals(1.5, c.getRatio(), 0);
			assertEquals(2, c.getItems().size());
			Segment s0 = (Segment) c.getItems().get(0), s1 = (Segment) c.getItems().get(1);
			assertArrayEquals(new double[] { 60, 62 }, s0.getValues(), 0);
			assertArrayEquals(new double[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }, s0.getWeights(), 0);
			assertEquals(1200, s1.getStart());
			assertEquals(800, s1.getDuration());
			assertArrayEquals(new double[] { 12, 13, 14, 15, 16, 17, 18, 19 }, s1.getWeights(), 0);
			assertArrayEquals(new long[] { 0, 500 }, offsets(s0));
			// the second kept segment gets "ab"'s tokens, not the dropped segment's "x"
			assertArrayEquals(new long[] { 1200, 1600 }, offsets(s1));
		}
	}

	@Test
	public void truncatedChart_isRejectedWithIOException() {
		byte[] full = chart(false);
		// Every proper prefix must either parse or throw IOException; any RuntimeException fails
		// the test and reports the cut length.
		for (int len = 1; len < full.length; len++) {
			try {
				new ChartParser().parse(Arrays.copyOf(full, len));
			} catch (IOException expected) {
			} catch (RuntimeException e) {
				fail("chart cut at " + len + " bytes: " + e);
			}
		}
	}

	@Test
	public void readDoubleLE_endOfDataAndShortReadGiveNaN() throws IOException {
		// Reading from an empty stream gives NaN.
		assertEquals(Double.NaN, CommonUtils.readDoubleLE(new ByteArrayInputStream(new byte[0])), 0);
		ByteArrayInputStream in = new ByteArrayInputStream(new byte[] { 1, 2, 3 });
		assertEquals(Double.NaN, CommonUtils.readDoubleLE(in), 0);
		// ByteArrayInputStream supports reset, so the three bytes are left unread.
		assertEquals(3, in.available()); // the short read is rewound
	}

	@Test
	public void lyricSync_startsAndEndsEveryLine_theLastOneToo() throws IOException {
		ChartData c = new ChartParser().parse(chart(false));
		final List<String> events = new ArrayList<String>();
		LyricSync sync = new LyricSync();
		sync.setLyrics(c);
		sync.setListener(new LyricListener() {
			public void onLineChanged(Segment segment) {
				events.add("start " + segment.getStart());
			}

			public void onLineEnd() {
				events.add("end");
			}
		});
		for (long pos : new long[] { -100, 600, 1100, 1300, 1700, 2100, 5000 }) {
			sync.updatePosition(pos);
			if (pos == 1700)
				assertEquals(1, sync.getCurrentWord().getOrder());
		}
		assertEquals(Arrays.asList("start 0", "end", "start 1200", "end"), events);
	}
}
