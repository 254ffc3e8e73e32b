package com.daltenix.client.chart;

import java.util.Collection;

/**
 * Segment of a chart with its timing, values and text tokens.
 */
public final class Segment {

	// 0-based indexing of all segments.
	private int index;
	// start of this segment
	private long start;
	// length of this segment
	private int duration;
	// values read for this segment
	private double[] values;
	/**
	 * Slice of the chart value table covering this segment, one entry per 100 units of duration.
	 */
	private double[] weights;
	// tokens of this segment in sequence
	private Collection items;

	/**
	 * @param items
	 *            tokens for retrieving sequentially
	 */
	public final void setItems(final Collection items) {
		this.items = items;
	}

	/**
	 * @return tokens for retrieving sequentially
	 */
	public final Collection getItems() {
		return this.items;
	}

	/**
	 * @param index
	 *            0-based indexing of all segments.
	 */
	public final void setIndex(final int index) {
		this.index = index;
	}

	/**
	 * @return the index
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * @param start
	 *            start of this segment
	 */
	public final void setStart(final Long start) {
		// Unboxing a null start throws NullPointerException.
		this.start = start;
	}

	/**
	 * @return the start
	 */
	public final long getStart() {
		return start;
	}

	/**
	 * @param duration
	 *            length of this segment
	 */
	public final void setDuration(final int duration) {
		// Set as end minus start, so it can be negative.
		this.duration = duration;
	}

	/**
	 * @return the length
	 */
	public final int getDuration() {
		return duration;
	}

	/**
	 * @param values
	 *            values read for this segment
	 */
	public final void setValues(final double[] values) {
		this.values = values;
	}

	/**
	 * @return values read for this segment
	 */
	public final double[] getValues() {
		return this.values;
	}

	/**
	 * @param weights
	 *            the weights to set
	 */
	public final void setWeights(final double[] weights) {
		this.weights = weights;
	}

	/**
	 * @return the weights
	 */
	public final double[] getWeights() {
		return weights;
	}

}
