package com.mstar.android.tvapi.common;

import com.mstar.android.tvapi.common.vo.EnumAudioInputLevelSourceType;

/**
 * Stand-in for the TV vendor's audio API (see TvManager).
 */
public class AudioManager {

	public void setInputLevel(EnumAudioInputLevelSourceType source, short level) {
	}
}
