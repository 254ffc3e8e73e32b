package com.quavador.speech;

import com.quavador.common.Logger;

/**
 * Handles the recorder's stop on the queue thread.
 */
final class RecordStopTask implements Runnable {
    private RecordListener engine;

    RecordStopTask(RecordListener listener) {
        this.engine = listener;
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(oldName + " - SpeechEngine : record stopped");
        try {
            // onEndOfSpeech is queued before the native stop, ahead of any final results. The
            // engine is stopped even when not running.
            if (engine.engine.running.get())
                engine.engine.dispatcher.notifyStop();
            engine.engine.engine.stop();
            Logger.info(SpeechEngine.TAG, ("called aiEngine.stop() in onRecordStop."));
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }
}
