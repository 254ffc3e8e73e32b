/*
 * Forwards the four TTS engine callbacks to an AITTSListener unchanged, skipping each when the
 * listener is null.
 */
package com.quavador.export.engines;

import com.quavador.AIError;
import com.quavador.tts.TTSCallback;
import com.quavador.export.listeners.AITTSListener;

final class TtsListenerAdapter implements TTSCallback {

	/**
	 * Null is allowed; each callback checks it before forwarding.
	 */
	private AITTSListener listener;

	public TtsListenerAdapter(AITTSListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onReady() {
		if (listener != null) {
			listener.onReady();
		}
	}

	@Override
	public final void onInit(int status) {
		if (listener != null) {
			listener.onInit(status);
		}
	}

	@Override
	public final void onError(AIError error) {
		if (listener != null) {
			listener.onError(error);
		}
	}

	@Override
	public final void onCompletion() {
		if (listener != null) {
			listener.onCompletion();
		}
	}

}
