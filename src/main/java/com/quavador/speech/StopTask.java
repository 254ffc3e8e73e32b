package com.quavador.speech;

import android.text.TextUtils;

import com.quavador.common.Logger;

/**
 * Ends audio input for the current session.
 */
final class StopTask implements Runnable {
    private SpeechEngine engine;

    StopTask(SpeechEngine engine) {
        this.engine = engine;

    }

    @Override
    public final void run() {
        boolean status = true;
        if (!engine.engineInited.get()) {
            Logger.error(SpeechEngine.TAG, "引擎尚未初始化成功！请检查设置并确认onInit(int status)回调的状态码.");
            status = false;
        }

        if (status) {
            String oldName = Thread.currentThread().getName();
            Thread.currentThread().setName(oldName + " - SpeechEngine : stop");

            try {
                String type = (engine.params == null) ? null : engine.params.getCallbackType();
                if (engine.params != null &&
                        (TextUtils.equals(type, "LocalWakeupParams") ||
                                TextUtils.equals(type, "LocalWakeupLocalASRParams") ||
                                TextUtils.equals(type, "LocalWakeupCloudASRParams"))) {
                    // For wakeup types, running is cleared here, so later volume, buffer and
                    // result callbacks for this session are suppressed.
                    engine.running.set(false);
                }
                // With a recorder, only the recorder is stopped here. Its onStop leads to
                // RecordStopTask, which stops the native engine. Before any start there is no
                // params and no recorder, so nothing is stopped.
                if (engine.params == null || engine.params.needsRecorder()) {
                    if (engine.recorder != null)
                        engine.recorder.stop();
                } else {
                    engine.engine.stop();
                }
            } finally {
                Thread.currentThread().setName(oldName);
            }

        }
    }


}
