/*
 * Runs on the task queue once per recorded chunk. It adds the chunk to the session byte count and
 * reports an error once the count passes the recorder-derived limit. It then feeds the chunk to
 * the native engine and echoes it to the listener with the time since recording started.
 */
package com.quavador.speech;

import com.quavador.AIError;
import com.quavador.common.Logger;

final class BufferTask implements Runnable {
    private SpeechEngine engine;
    private int length;
    private byte[] data;

    BufferTask(SpeechEngine engine, int length, byte[] data) {
        this.engine = engine;
        this.length = length;
        this.data = data;
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(oldName + " - SpeechEngine : buffer received");

        try {
            engine.payloadSize += length;
            // A maxRecordDataSize of 0 turns the check off. The check does not return: the chunk
            // is still fed, but once notifyError has cleared running it is no longer echoed.
            if (engine.maxRecordDataSize > 0 && engine.payloadSize > engine.maxRecordDataSize) {
                Logger.info(SpeechEngine.TAG, "payloadSize: " + engine.payloadSize);
                engine.dispatcher.notifyError(new AIError(70905,
                        "音频时长超出阈值(" + engine.params.getMaxDuration() + "s)", engine.recordId));
            }
            long elapsed = System.currentTimeMillis() - engine.recordStartTime;

            engine.engine.feed(data);

            if (engine.running.get())
                engine.dispatcher.notifyBuffer(data, elapsed);
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }
}
