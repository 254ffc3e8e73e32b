package com.daltenix.client.utils;

/**
 * Holds the given array reference as is; the constructor makes no copy.
 */
public final class DataChunk
{
	public byte[] data;
	public boolean enabled = true;

	// The flag argument is not stored; enabled keeps its default.
	public DataChunk(boolean paramBoolean, byte[] paramArrayOfByte)
	{
		this.data = paramArrayOfByte;
	}
}
