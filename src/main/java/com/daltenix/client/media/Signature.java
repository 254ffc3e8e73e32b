/*
 * Immutable pair of longs with value equality. hashCode is the sum of both parts cut to int, so
 * (1,2) and (2,1) share a hash but are not equal.
 */
package com.daltenix.client.media;

public final class Signature implements Cloneable {

	public final long high;
	public final long low;

	public Signature() {
		high = 0;
		low = 0;
	}

	public Signature(final long hi, final long lo) {
		high = hi;
		low = lo;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (obj != null && (obj instanceof Signature)) {
			final Signature that = (Signature) obj;
			return that.high == high && that.low == low;
		}

		return false;
	}

	@Override
	public final int hashCode() {
		return (int) (high + low);
	}

	@Override
	public final Object clone() {
		return copy();
	}

	/**
	 * Field copy through Object.clone; because the class implements Cloneable, the catch is not
	 * reached and a copy is returned.
	 */
	private Signature copy() {
		Signature sign = null;
		try {
			sign = (Signature) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return sign;
	}
}
