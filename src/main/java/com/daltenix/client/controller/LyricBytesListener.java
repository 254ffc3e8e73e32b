/*
 * Passes each block of audio bytes, unchanged and on the calling thread, to SingController's
 * ctlLyric.processAudio.
 */
package com.daltenix.client.controller;

import com.daltenix.client.callback.AudioDataListener;

final class LyricBytesListener implements AudioDataListener {
	private SingController controller;
	
	LyricBytesListener(SingController controller) {
		this.controller = controller;
	}
	
	@Override
	public void onAudioData(byte[] data) {
		controller.ctlLyric.processAudio(data);
	}
}
