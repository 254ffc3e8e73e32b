package com.mstar.android.tvapi.common;

import com.mstar.android.tvapi.common.vo.TvOsType;

/**
 * Stand-in for the TV vendor's system API, which only exists on its TV sets: there is no TV
 * here, so getInstance() returns null and the callers skip their calls.
 */
public class TvManager {

	public static TvManager getInstance() {
		return null;
	}

	public boolean setInputSource(TvOsType.EnumInputSource source, boolean a, boolean b, boolean c) {
		return false;
	}

	public AudioManager getAudioManager() {
		return new AudioManager();
	}
}
