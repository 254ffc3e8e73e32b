package com.mstar.android.tvapi.common.vo;

/**
 * Stand-in for the TV vendor's audio input level sources (see TvManager).
 */
public enum EnumAudioInputLevelSourceType {
	E_VOL_SOURCE_PREMIXER_KTV_MIC_IN
}
