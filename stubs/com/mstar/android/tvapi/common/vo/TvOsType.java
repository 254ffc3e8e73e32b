package com.mstar.android.tvapi.common.vo;

/**
 * Stand-in for the TV vendor's input source types (see TvManager).
 */
public class TvOsType {

	public enum EnumInputSource {
		E_INPUT_SOURCE_KTV
	}
}
