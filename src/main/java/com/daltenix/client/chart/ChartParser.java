package com.daltenix.client.chart;

import com.common.util.CommonUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a little-endian chart: segment count, segments, ratio, value table, one ignored int, then
 * the segment texts. The order must match the data.
 */
public class ChartParser {

	public ChartData parse(final byte[] data) throws IOException {
		if (data == null)
			return null;

		ByteArrayInputStream bain = null;

		ChartData chart = null;

		bain = new ByteArrayInputStream(data);
		chart = new ChartData();
		chart.setMode(2);

		// number of segments
		int segs = CommonUtils.readIntLE(bain);
		// Rejects counts outside 1..499 before anything is allocated.
		if (segs <= 0 || segs >= 500) {
			return null;
		}

		// per segment
		List items = new ArrayList(segs);
		chart.setItems(items);
		readSegments(bain, segs, items);

		// ratio; a chart cut short before it is rejected here rather than failing on the read
		checkCount(bain, 1, 8);
		double ratio = CommonUtils.readDoubleLE(bain);
		chart.setRatio(ratio);

		// Needs the segment start and duration set by readSegments.
		readValues(bain, segs, items);

		// This int is read only to advance to the text block.
		CommonUtils.readIntLE(bain);
		// text of the segments
		readText(bain, segs, items);

		bain.close();
		return chart;

	}

	/**
	 * Reads the value table and gives each segment the part of it that its
	 * start and duration cover, as weights.
	 * 
	 * @param in
	 * @param segsCount
	 * @param items
	 * @throws IOException
	 */
	private static void readValues(final InputStream in, final int segsCount,
			final List items) throws IOException {
		double[] values = null;
		// Each value takes 8 bytes; a count beyond the remaining bytes throws.
		int valueCount = checkCount(in, CommonUtils.readIntLE(in), 8);
		values = new double[valueCount];
		for (int index = 0; index < valueCount; index++) {
			values[index] = CommonUtils.readDoubleLE(in);
		}
		for (int index = 0; index < segsCount && index < items.size(); index++) {
			// One weight for each 100 units of duration; a negative duration gives none.
			int weightCount = Math.max(0,
					((Segment) items.get(index)).getDuration() / 100);
			if (weightCount > valueCount)
				throw new IOException("invalid segment duration");
			double[] weights = new double[weightCount];

			int segPos = 0;
			// Start 250 and duration 420 copy values[2..5] into weights[0..3].
			for (int valuePos = (int) (((Segment) items.get(index)).getStart() / 100); valuePos < ((Segment) items
					.get(index)).getStart()
					/ 100
					+ ((Segment) items.get(index)).getDuration() / 100
					&& valuePos < valueCount; valuePos++, segPos++) {
				// Positions before 0 leave the weight at 0.0.
				if (valuePos >= 0)
					weights[segPos] = values[valuePos];
			}
			((Segment) items.get(index)).setWeights(weights);
		}
	}

	/**
	 * Reads start, duration and values of each segment.
	 * 
	 * @param in
	 * @param segsCount
	 * @param items
	 * @throws IOException
	 */
	private static void readSegments(final InputStream in, final int segsCount,
			final List items) throws IOException {
		for (int index = 0; index < segsCount; index++) {
			Segment segment = new Segment();
			segment.setIndex(index);
			long start = CommonUtils.readIntLE(in);
			segment.setStart(start);
			// Stored as an end point; duration = end - start.
			segment.setDuration((int) (CommonUtils.readIntLE(in) - start));

			int pointCount = CommonUtils.readIntLE(in);
			// Only segments with points are kept, so a list position can differ from getIndex()
			// after a skipped one.
			if (pointCount > 0) {
				checkCount(in, pointCount, 8);
				double[] values = new double[pointCount];
				for (int valuePos = 0; valuePos < pointCount; valuePos++) {
					Double points = CommonUtils.readDoubleLE(in);
					values[valuePos] = points == null ? 0 : points;
				}
				segment.setValues(values);
				items.add(segment);
			}
		}
	}

	/**
	 * Reads the text of each segment and splits it into tokens.
	 * 
	 * @param in
	 * @param segsCount
	 * @param items
	 * @throws IOException
	 */
	private static void readText(final InputStream in, final int segsCount,
			final List items) throws IOException {
		String text = "";
		for (int index = 0; index < segsCount; index++) {
			int tokenCount = CommonUtils.readIntLE(in);
			int nlen = CommonUtils.readIntLE(in);
			byte[] data = new byte[0];
			if (nlen > 0) {
				// Text bytes must fit in what remains of the input.
				checkCount(in, nlen, 1);
				data = new byte[nlen];
				int pos = 0;
				while (pos < nlen) {
					int nread = in.read(data, pos, nlen - pos);
					if (nread <= 0)
						break;
					pos += nread;
				}
			}
			// GBK text, so byte offsets and character offsets differ.
			text = new String(data, "gbk");
			// Texts are stored for every segment, also the dropped ones: match by getIndex().
			Segment segment = null;
			for (int k = 0; k < items.size(); k++)
				if (((Segment) items.get(k)).getIndex() == index)
					segment = (Segment) items.get(k);
			int pos = 0;
			int spos = 0;

			// Capacity is capped by the remaining bytes so that a large tokenCount does not preallocate.
			List tokens = new ArrayList(Math.max(0, Math.min(tokenCount, in.available() / 8)));
			if (segment != null)
				segment.setItems(tokens);
			for (int tokenIndex = 0; tokenIndex < tokenCount; tokenIndex++) {
				Token token = new Token();
				int tlen = CommonUtils.readIntLE(in);
				// Times are stored divided by 100: a stored 12 becomes 1200.
				long tstart = CommonUtils.readIntLE(in) * 100;
				if (tlen < 0) // skip invalid data
					continue;
				if (tlen > data.length)
					throw new IOException("invalid token length: " + tlen);
				byte[] tdata = new byte[tlen];

				token.setOffset(tstart);
				// The stored end, scaled the same way, minus the start.
				token.setLength((int) (CommonUtils.readIntLE(in) * 100 - tstart));
				token.setOrder(CommonUtils.readIntLE(in));
				int di = 0;
				for (int bytePos = pos; bytePos < pos + tlen
						&& bytePos < tlen + pos && bytePos < data.length; bytePos++) {
					tdata[di] = data[bytePos];
					di++;
				}

				String tokenText = new String(tdata, "gbk"); // token characters

				// Character position, not byte position: a 4-byte GBK token of two CJK characters
				// moves spos by 2.
				token.setIndex(spos);

				pos += tlen;
				spos += tokenText.length();
				tokens.add(token);
			}
		}
	}

	private static int checkCount(final InputStream in, final int count,
			final int unitSize) throws IOException {
		// ByteArrayInputStream.available() is the exact number of bytes left, so a count of 10
		// with unit 8 needs 80 bytes.
		if (count < 0 || count > in.available() / unitSize)
			throw new IOException("invalid count: " + count);
		return count;
	}
}
