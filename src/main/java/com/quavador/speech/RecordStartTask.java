package com.quavador.speech;

/**
 * Marks the start of recording and announces readiness.
 */
final class RecordStartTask implements Runnable {
    private RecordListener engine;

    RecordStartTask(RecordListener listener) {
        this.engine = listener;
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(oldName + " - SpeechEngine : reord started");
        try {
            // This is the baseline for BufferTask's elapsed time and the VAD timeout. Buffers
            // handled before this task runs use the previous value.
            engine.engine.recordStartTime = System.currentTimeMillis();

            SpeechReadyInfo speechReadyInfo = new SpeechReadyInfo();
            speechReadyInfo.setRecordId(engine.engine.recordId);
            speechReadyInfo.setTimestamp(engine.engine.recordStartTime);
            speechReadyInfo.setAudioFile(engine.engine.params.getRecordFile());
            // onReadyForSpeech is sent only while the session is running.
            if (engine.engine.running.get())
                engine.engine.dispatcher.notifyReady(speechReadyInfo);
        } finally {
            Thread.currentThread().setName(oldName);
        }

    }
}
