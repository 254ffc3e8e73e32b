package com.daltenix.client.chart;

/**
 * Text token of a segment.
 */
public final class Token {

	// 0-based character index of the token in the segment text
	private int index;
	// start offset of this token
	private long offset;
	// the length of this token
	private int length;
	// order value read for this token
	private int order;

	/**
	 * @param index
	 *            0-based character index of the token in the segment text
	 */
	public final void setIndex(final int index) {
		// Counts decoded characters before this token, not bytes.
		this.index = index;
	}

	/**
	 * @return the index
	 */
	public final int getIndex() {
		return index;
	}

	/**
	 * @param offset
	 *            start offset of this token
	 */
	public final void setOffset(final Long offset) {
		// Already multiplied by 100 by the parser; a null start throws on unboxing.
		this.offset = offset;
	}

	/**
	 * @return the offset
	 */
	public final long getOffset() {
		return offset;
	}

	/**
	 * @param length
	 *            the length of this token
	 */
	public final void setLength(final int length) {
		// End minus start, both scaled by 100.
		this.length = length;
	}

	/**
	 * @return the length
	 */
	public final int getLength() {
		return this.length;
	}

	/**
	 * @return the order
	 */
	public final int getOrder() {
		return order;
	}

	/**
	 * @param order
	 *            the order
	 */
	public final void setOrder(final int order) {
		this.order = order;
	}

}
