/*
 * Turns engine events into Handler messages, so SpeechCallback methods run on the main looper, or
 * on a private HandlerThread under unit tests. Each notify method posts a message code that
 * DispatchHandler maps to one listener method. The class also owns the session's audio file writer
 * and ends sessions: notifyError and a final result clear running and callbackTypes through
 * resetState, and stopped makes error reporting one-shot.
 */
package com.quavador.speech;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.AudioWriter;
import com.quavador.common.Logger;
import com.quavador.common.Util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class CallbackDispatcher {
    /**
     * Read by DispatchHandler when each message is handled; release() sets it to null, so messages
     * still queued are dropped.
     */
    SpeechCallback listener;
    private SpeechEngine speechEngine;
    private HandlerThread handlerThread;
    private Handler handler;
    private AudioWriter audioWriter;

    public CallbackDispatcher(SpeechEngine speechEngine) {
        this.speechEngine = speechEngine;

        boolean isUnitTesting = Util.isUnitTesting();

        if (isUnitTesting) {
            this.handlerThread = new HandlerThread("handlerThread-SpeechEngine");
            this.handlerThread.start();
        }

        // 使用主线程回调
        handler = new DispatchHandler(this, isUnitTesting ? handlerThread.getLooper() : speechEngine.config.getContext().getMainLooper());
        this.audioWriter = new AudioWriter();
    }

    /**
     * Clears running and the record-id map but leaves stopped unchanged, so it ends callbacks
     * without affecting whether notifyError fires.
     */
    private void resetState() {
        // 重置状态
        speechEngine.running.set(false);
        speechEngine.callbackTypes.clear();
        Logger.debug(SpeechEngine.TAG, ("finish"));
    }

    public final void notifyVadStart() {
        Message.obtain(handler, 2).sendToTarget();
    }

    public final void notifyVolume(float value) {
        Message.obtain(handler, 8, value).sendToTarget();
    }

    public final void notifyInit(int status) {
        Message.obtain(handler, 1, status).sendToTarget();
    }

    public final void notifyError(AIError aiError) {
        // getAndSet lets only the first error after StartTask clears stopped go through; later
        // errors, and errors before any start, are dropped. The recorder is released and the
        // native engine cancelled before onError is posted.
        if (!speechEngine.stopped.getAndSet(true)) {
            if (speechEngine.recorder != null) {
                speechEngine.recorder.release();
                speechEngine.recorder = null;
            }
            if (speechEngine.engine != null)
                speechEngine.engine.cancel();
            if (aiError == null) {
                aiError = new AIError(70900, "未知错误");
            }
            Logger.warn(SpeechEngine.TAG, ("SpeechEngine.onError():" + aiError.toString()));
            Message.obtain(handler, 5, aiError).sendToTarget();
            resetState();
        }
    }
    /**
     * 语音识别回调数据
     */
    public final void notifyResult(AIResult aiResult) {
        // 已停止则忽略
        if (speechEngine.stopped.get())
            return;

        Logger.info(SpeechEngine.TAG, (aiResult.toString()));
        Message.obtain(handler, 7, aiResult).sendToTarget();

        // 最后一次识别数据，重置状态
        if (aiResult.isLast()) {
            // A last result ends the session for callbacks, but stopped stays false until the next
            // error.
            resetState();
        }
    }

    public final void notifyReady(SpeechReadyInfo quavaDorReadyInfo) {
        String pathFileString = quavaDorReadyInfo.getAudioFile();
        if (pathFileString != null) {
            // The audio writer is opened before onReadyForSpeech is posted. On failure the file is
            // cleared, so onReadyForSpeech reports no file.
            try {
                // 录音文件设置，在notifyReady中初始化音频保存类
                audioWriter.open(new File(pathFileString), speechEngine.recorder);
            } catch (Exception e) {
                // 音频路径置为null
                quavaDorReadyInfo.setAudioFile(null);
                Logger.error(SpeechEngine.TAG, (e.getMessage() == null) ? "unknown exception in onReadyForSpeech" : e.getMessage());
            }
        }
        Message.obtain(handler, 6, quavaDorReadyInfo).sendToTarget();
    }

    public final void notifyBuffer(byte[] data, long timestamp) {
        Object[] args = new Object[2];
        args[0] = data;
        args[1] = timestamp;
        // The chunk is posted before it is written to the file, and the same array goes to both.
        Message.obtain(handler, 3, args).sendToTarget();
        // 保存录音数据
        audioWriter.write(data);

        // Example: with vadTimeout 5000 and VAD on, if vadState is still -1 or 0 more than 5000 ms
        // after recordStartTime, the session fails. Once speech start has set vadState to 1 or 2,
        // this no longer fires.
        if (speechEngine.vadTimeout > 0 && speechEngine.vadEnabled &&
                (speechEngine.vadState == 0 || speechEngine.vadState == -1) &&
                System.currentTimeMillis() - speechEngine.recordStartTime > speechEngine.vadTimeout) {
            speechEngine.dispatcher.notifyError(new AIError(70904, "没有检测到语音", speechEngine.recordId));
        }
    }

    public final void notifyStop() {
        Message.obtain(handler, 4).sendToTarget();
        // The writer is closed only when the session's params asked for a record file.
        if (!TextUtils.isEmpty(speechEngine.params.getRecordFile())) {
            // 停止保存录音文件
            audioWriter.close();
        }
    }

    public final void notifyWakeup(AIResult result) {
        // 已停止则忽略
        if (speechEngine.stopped.get())
            return;

        try {
            JSONObject json = new JSONObject(result.getResultObject().toString()).getJSONObject("result");
            // getJSONObject throws when result is absent, so that case ends in the catch.
            if (json != null && json.has("wakeupValue")) {
                if (speechEngine.running.get()) {

                    // Under LocalWakeupParams, wakeupValue 3 posts as not last and values above 3
                    // as last; values below 3, or a missing value (-1), are dropped. Other
                    // callback types always post as not last.
                    if (TextUtils.equals(speechEngine.params.getCallbackType(), "LocalWakeupParams")) {

                        if (json.optInt("wakeupValue", -1) == 3) {
                            result.setLast(false);
                        } else if (json.optInt("wakeupValue", -1) > 3) {
                            result.setLast(true);
                        } else{
                            return;
                        }
                    } else {
                        result.setLast(false);
                    }
                    Message.obtain(handler, 7, result).sendToTarget();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Used by cancel and release to end callbacks at once on the caller's thread, ahead of their
     * queued task.
     */
    public final void finish() {
        resetState();
    }
}
