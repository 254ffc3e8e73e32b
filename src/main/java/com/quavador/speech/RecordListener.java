/*
 * Bridges recorder events into the session. Start and stop are queued as tasks, chunks go through
 * feedBuffer, and recorder errors become a session error.
 */
package com.quavador.speech;

import com.quavador.AIError;
import com.quavador.audio.RecordCallback;

final class RecordListener implements RecordCallback {

    final SpeechEngine engine;

    RecordListener(SpeechEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void onStart() {
        // The counters below are reset on the recorder's thread right away, even if the queued
        // RecordStartTask has not run yet.
        if (engine.executor  != null)
            engine.executor.post(new RecordStartTask(this));

        engine.vadTimeout = engine.params.getVadTimeout();
        engine.payloadSize = 0;
        engine.vadState = -1;
    }

    @Override
    public final void onError(Exception e) {
        engine.dispatcher.notifyError(
                new AIError(70903, "异常: " + e.getMessage(), engine.recordId));
    }

    @Override
    public final void onData(byte[] data, int length) {
        engine.feedBuffer(data, length);
    }

    @Override
    public final void onStop() {
        // After an error, stopped is true and no RecordStopTask is queued; notifyError has already
        // cancelled the native engine.
        if (!engine.stopped.get()) {
            // 停止录音
            if (engine.executor  != null)
                engine.executor.post(new RecordStopTask(this));
        }
    }


}
