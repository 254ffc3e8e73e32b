package com.daltenix.client.chart;

import java.util.List;

/**
 * Result of ChartParser; items stay null and ratio stays 0.0 until set.
 */
public final class ChartData {

	/**
	 * segments of the chart
	 */
	private List items = null;

	/**
	 * Only ever 0 before setMode runs, and 2 after.
	 */
	private int mode = 0;

	private double ratio;

	/**
	 * @param items
	 *            segments of the chart
	 */
	public final void setItems(final List items) {
		this.items = items;
	}

	/**
	 * @return segments of the chart
	 */
	public final List getItems() {
		return items;
	}

	/**
	 * @return the mode
	 */
	public final int getMode() {
		return mode;
	}

	/**
	 * Always stores mode 2, whatever is passed.
	 */
	public final void setMode(final int mode) {
		this.mode = 2;
	}

	/**
	 * @return the ratio
	 */
	public final double getRatio() {
		return ratio;
	}

	/**
	 * @param ratio
	 *            the ratio to set
	 */
	public final void setRatio(final double ratio) {
		this.ratio = ratio;
	}

}
