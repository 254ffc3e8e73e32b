/*
 * Stamps the session start time. If the session is still running, it passes a SpeechReadyInfo with
 * the record id, that time and the requested audio file to notifyReady. notifyReady opens the file
 * writer and posts onReadyForSpeech.
 */
package com.quavador.speech;

final class RecordStartTask implements Runnable {
    private RecordListener listener;

    RecordStartTask(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(oldName + " - SpeechEngine : reord started");
        try {
            // BufferTask's elapsed value and the VAD timeout in notifyBuffer are both measured
            // from this time.
            listener.engine.recordStartTime = System.currentTimeMillis();

            SpeechReadyInfo speechReadyInfo = new SpeechReadyInfo();
            speechReadyInfo.setRecordId(listener.engine.recordId);
            speechReadyInfo.setTimestamp(listener.engine.recordStartTime);
            speechReadyInfo.setAudioFile(listener.engine.params.getRecordFile());
            // onReadyForSpeech is sent only while the session is running.
            if (listener.engine.running.get())
                listener.engine.dispatcher.notifyReady(speechReadyInfo);
        } finally {
            Thread.currentThread().setName(oldName);
        }

    }
}
