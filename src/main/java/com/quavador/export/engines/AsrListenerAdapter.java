/*
 * Passes each event from the cloud ASR client to an AIASRListener, doing nothing when the listener
 * is null. Audio buffers are not passed on.
 */
package com.quavador.export.engines;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.speech.SpeechCallback;
import com.quavador.speech.SpeechReadyInfo;

final class AsrListenerAdapter
        implements SpeechCallback {

    /**
     * May be null, and then every event is dropped.
     */
    private AIASRListener listener;

    public AsrListenerAdapter(AIASRListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onBeginningOfSpeech() {
        if (this.listener != null) {
            this.listener.onBeginningOfSpeech();
        }
    }

    @Override
    public final void onReadyForSpeech(SpeechReadyInfo data) {
        if (this.listener != null) {
            this.listener.onReadyForSpeech(data);
        }
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
        if (this.listener != null) {
            this.listener.onRmsChanged(rmsdB);
        }
    }

    @Override
    public final void onResults(AIResult result) {
        if (this.listener != null) {
            this.listener.onResults(result);
        }
    }

    @Override
    public final void onInit(int status) {
        if (this.listener != null) {
            this.listener.onInit(status);
        }
    }

    @Override
    public final void onError(AIError error) {
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }

    /**
     * Audio buffers stop here and are not given to the listener.
     */
    @Override
    public final void onAudioData(byte[] buffer, long size) {
    }

    @Override
    public final void onEndOfSpeech() {
        if (this.listener != null) {
            this.listener.onEndOfSpeech();
        }
    }
}
