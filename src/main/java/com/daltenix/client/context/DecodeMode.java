package com.daltenix.client.context;

/**
 * The video decoders a device can play through.
 */
public final class DecodeMode {
	public static final int SOFTWARE = 0;
	/** The system player. */
	public static final int HARDWARE = 1;
	public static final int SYSTEM = HARDWARE;
	/** The vendor's media player (康佳). */
	public static final int VENDOR_DECODER = 2;
	public static final int KONKA = VENDOR_DECODER;
}
