package com.quavador.speech;

import com.quavador.common.Logger;

/**
 * Handles the recorder's stop on the queue thread.
 */
final class RecordStopTask implements Runnable {
    private RecordListener listener;

    RecordStopTask(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(oldName + " - SpeechEngine : record stopped");
        try {
            // onEndOfSpeech is queued before the native stop, ahead of any final results. The
            // engine is stopped even when not running.
            if (listener.engine.running.get())
                listener.engine.dispatcher.notifyStop();
            listener.engine.engine.stop();
            Logger.info(SpeechEngine.TAG, ("called aiEngine.stop() in onRecordStop."));
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }
}
