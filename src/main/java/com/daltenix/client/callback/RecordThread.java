/*
 * Capture loop for a SingRecorder. It starts the recorder, then reads up to bufferSize bytes at a
 * time while the recording flag stays true, passing each non-empty read to dispatchAudio. When the
 * flag is cleared it stops and releases the recorder and clears its reference.
 */
package com.daltenix.client.callback;

import cn.zenrevik.log.LogManager;

final class RecordThread extends Thread {
    private SingRecorder recorder;

    RecordThread(SingRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public final void run() {
        try {
            if (recorder.bufferSize >= 0) {
                byte[] buffer = new byte[recorder.bufferSize];
                recorder.recorder.startRecording();
                LogManager.debug("record", "begin");
                while (recorder.recording) {
                    if (recorder.recorder.read(buffer, 0, recorder.bufferSize) > 0) {
                        // The same buffer is reused for every read, so a listener that keeps the
                        // array sees later reads overwrite it.
                        recorder.dispatchAudio(buffer);
                    }
                }
                LogManager.debug("record", "end");
                recorder.recorder.stop();
                recorder.recorder.release();
                recorder.recorder = null;
            }
        } catch (Exception e) {
            // e.g. the microphone is held by another app: the capture ends and its recorder is freed
            recorder.recording = false;
            if (recorder.recorder != null) {
                recorder.recorder.release();
                recorder.recorder = null;
            }
        }
    }
}
