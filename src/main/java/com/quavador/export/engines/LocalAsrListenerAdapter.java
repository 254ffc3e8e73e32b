/*
 * Forwards each engine speech callback to an AIASRListener unchanged and does nothing when the
 * listener is null. Raw audio in onAudioData is dropped, so the listener receives no audio bytes.
 */
package com.quavador.export.engines;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.speech.SpeechCallback;
import com.quavador.speech.SpeechReadyInfo;

final class LocalAsrListenerAdapter implements SpeechCallback {

    /**
     * May be null; every forwarding method checks it first.
     */
    private AIASRListener listener;

    public LocalAsrListenerAdapter(AIASRListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onBeginningOfSpeech() {
        if (listener != null) {
            listener.onBeginningOfSpeech();
        }
    }

    @Override
    public final void onAudioData(byte[] audioData, long volume) {
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
        if (listener != null) {
            listener.onRmsChanged(rmsdB);
        }
    }

    /**
     * status is passed through as given; this class assigns it no meaning.
     */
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

    /**
     * Results are passed on without inspection, unlike the grammar adapter, which diverts update
     * replies.
     */
    @Override
    public final void onResults(AIResult result) {
        if (listener != null) {
            listener.onResults(result);
        }
    }

    @Override
    public final void onReadyForSpeech(SpeechReadyInfo readyInfo) {
        if (listener != null) {
            listener.onReadyForSpeech(readyInfo);
        }
    }

    @Override
    public final void onEndOfSpeech() {
        if (listener != null) {
            listener.onEndOfSpeech();
        }
    }

}
