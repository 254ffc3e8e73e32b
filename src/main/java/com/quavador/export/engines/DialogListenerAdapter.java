/*
 * Passes each event from the cloud dialog client to an AIDialogListener, doing nothing when the
 * listener is null. Audio buffers are not passed on.
 */
package com.quavador.export.engines;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.export.listeners.AIDialogListener;
import com.quavador.speech.SpeechCallback;
import com.quavador.speech.SpeechReadyInfo;

final class DialogListenerAdapter
        implements SpeechCallback {

    /**
     * May be null, and then every event is dropped.
     */
    private AIDialogListener listener;

    public DialogListenerAdapter(AIDialogListener listener) {
        this.listener = listener;
    }


    @Override
    public void onBeginningOfSpeech() {
        if (this.listener != null) {
            this.listener.onBeginningOfSpeech();
        }
    }

    @Override
    public void onEndOfSpeech() {
        if (this.listener != null) {
            this.listener.onEndOfSpeech();
        }
    }

    @Override
    public void onReadyForSpeech(SpeechReadyInfo data) {
        if (this.listener != null) {
            this.listener.onReadyForSpeech(data);
        }
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        if (this.listener != null) {
            this.listener.onRmsChanged(rmsdB);
        }
    }

    @Override
    public void onResults(AIResult result) {
        if (this.listener != null) {
            this.listener.onResults(result);
        }
    }

    @Override
    public void onInit(int status) {
        if (this.listener != null) {
            this.listener.onInit(status);
        }
    }

    @Override
    public void onError(AIError error) {
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }

    /**
     * Audio data is not given to the dialog listener.
     */
    @Override
    public void onAudioData(byte[] buffer, long size) {

    }
}
