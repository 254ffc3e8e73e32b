package com.daltenix.client.callback;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import cn.zenrevik.log.LogManager;

/**
 * Captures mono 16-bit PCM from the default source and hands each buffer to the listener. Starts
 * at 44100 Hz and may fall back to 8000 Hz.
 */
public final class SingRecorder {
    AudioRecord recorder;
    int bufferSize;
    volatile boolean recording = false;
    private AudioDataListener listener;
    private int audioSource = 0;
    private int sampleRate = 44100;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private RecordThread thread;

    /**
     * Initialize recorder with retry at lower sample rate on failure,
     * then start the recording thread.
     */
    public final void startRecording() {
        boolean initialized = false;

        // A capture thread that is still running is stopped, and waited for while it stops and
        // releases its recorder, before the buffer size and the recorder are changed below.
        recording = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
            }
        }

        // A result of -2 is ERROR_BAD_VALUE: the rate is unsupported, so 8000 Hz is tried once.
        // sampleRate stays 8000 for later calls.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
            LogManager.error("SingLogic", "AudioRecord.ERROR_BAD_VALUE");
            sampleRate = 8000;
            bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                // Still bad at 8kHz — give up
                return;
            }
        }

        // A recorder left by a start that did not capture is stopped and released, then rebuilt
        // below, so settings changed by the fallback take effect.
        if (recorder == null) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } else {
            if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                recorder.stop();
            }
            recorder.release();
            recorder = null;
        }

        if (recorder == null) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }
        LogManager.debug("SingLogic", "return:" + recorder.getState());
        // State 1 is STATE_INITIALIZED. Otherwise no thread starts and recording stays false.
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            LogManager.error("SingLogic", "AudioRecord.STATE_UNINITIALIZED");
            initialized = false;
        } else {
            LogManager.debug("record", "initRecorder Successed");
            initialized = true;
        }

        if (initialized) {
            recording = true;
            thread = new RecordThread(this);
            thread.start();
        }
    }

    /**
     * Only clears the flag. The thread stops and releases the recorder after its current read
     * returns.
     */
    public final void stopRecording() {
        recording = false;
    }

    public final void setListener(AudioDataListener listener) {
        this.listener = listener;
    }

    protected final void dispatchAudio(byte[] data) {
        if (listener != null) {
            listener.onAudioData(data);
        }
    }
}
