package com.daltenix.client.media;

public final class MediaInfo {
	
    public long fileSize = 0;
    
    public String url;
    public int bitrate;
    public String rid;
    public String name;
    public Signature sig;

	@Override
	public final String toString() {
		final StringBuilder str = new StringBuilder();
		str.append("format:")
				.append((String) null)
				.append(",,url:")
				.append(url)
				.append(",,bitrate:")
				.append(bitrate)
				.append(",,fileSize:")
				.append(fileSize)
				.append(",,rid:")
				.append(rid)
				.append(",,name:")
				.append(name);

		if (sig != null)
			str.append(",,sig1:").append(sig.high).append("+").append(sig.low);
		else
			str.append(",,sig null");
		return str.toString();
	}

	/**
	 * Decodes a numeric signature string: the last digit and the remaining
	 * prefix are combined into one value that is split into high and low parts.
	 */
	static public Signature parseSignature(String sign)
	{
		if (sign == null || sign.length() <= 0)
			return null;
		
		Signature s = null;
		
		try {
			long last = Long.parseLong(sign.substring(sign.length() - 1));
			long bit = last % 2;
			
			long n = Long.parseLong(sign.substring(0, sign.length() - 1));
			n = (n % 2) * 5 + (n / 2) * 10 + last / 2;
			
			// Packs the decimal value of sign into two 32-bit halves, so high * 2^32 + low equals
			// that value. For "1235": last 5, bit 1, n 123 becomes 5 + 610 + 2 = 617, high 0, low
			// 1 + 1234 = 1235. A one-character or non-numeric string yields null.
			s = new Signature(n >> 31, bit + ((n & 0x7fffffffL) << 1));
		} catch (final NumberFormatException e) {
			// not a number: no signature
		}
		
		return s;
	}
	
	/**
	 * "MUSIC_42" gives 42, "42" gives 42, and a non-numeric rest gives 0. id must not be null.
	 */
	static public long parseMusicId(String id) {
		long mid = 0;
		try {
			if (id.startsWith("MUSIC_"))
				mid = Long.parseLong(id.substring(6));
			else
				mid = Long.parseLong(id);
		} catch (final NumberFormatException e) {
			// not a number: id 0
		}

		return mid;
	}
}
