/*
 * Image entry with an order number; sorting these puts the higher orderNum first.
 */
package com.daltenix.client.bean;

public class ComparableImageObject extends ImageObject implements Comparable {

	private static final long serialVersionUID = 8916336180065855244L;

	public int orderNum;

	@Override
	public int compareTo(Object o) {
		return compareTo((ComparableImageObject) o);
	}

	public int compareTo(final ComparableImageObject that) {
		// Reversed order: 5 against 3 gives -1, so 5 sorts before 3; equal numbers give 0.
		return this.orderNum < that.orderNum ? 1
				: (this.orderNum > that.orderNum ? -1 : 0);
	}

}
