/*
 * Handles one native callback on the task queue. It decodes the record id, copies the payload,
 * looks up the callback type that StartTask registered, and routes the message. JSON messages
 * first pass through handleVad and the error check. Wakeup types then parse the result object
 * their own way. Every other type becomes an AIResult whose last flag comes from eof for JSON, or
 * from an empty payload for binary.
 */
package com.quavador.speech;

import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.AIConstant;
import com.quavador.common.JSONResultParser;
import com.quavador.common.Logger;
import com.quavador.common.Util;

import org.json.JSONException;
import org.json.JSONObject;

final class ResultTask implements Runnable {
    private SpeechEngine engine;
    private byte[] data;
    private int length;
    private byte[] originalData;
    private int subType;

    ResultTask(SpeechEngine engine, byte[] data, int length, byte[] originalData, int subType) {
        this.engine = engine;
        this.data = data;
        this.length = length;
        this.originalData = originalData;
        this.subType = subType;
    }

    @Override
    public final void run() {
         // data holds the record id as bytes; trim drops padding and whitespace around it.
         String recordId = new String(data).trim();

        // 保存当前语音引擎输出的其它数据
        byte[] payload = new byte[length];
        // Only the first length bytes are copied, into a new array owned by this task.
        System.arraycopy(originalData, 0, payload, 0, length);
        Logger.debug(SpeechEngine.TAG, (
                "[subCbType = " + subType + ", recordId = " + recordId
                        + ", data.length() = " + payload.length + "]"));
        String tag;
        synchronized (engine.callbackTypes) {
            // 根据录音id获得任务类型
            tag = (String) engine.callbackTypes.get(recordId);
            // An id missing from the map is dropped, for example after a final result, cancel or
            // error has cleared the map.
            if (TextUtils.isEmpty(tag)) {
                Logger.warn(SpeechEngine.TAG, "recordid not found in type-hashmap, unknown type!");
                return;
            }
        }

        if (subType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
            Logger.info(SpeechEngine.TAG, ("callback:" + new String(payload).trim()));
            // With a recorder, volume and vad_status messages are consumed by handleVad and go no
            // further.
            if (engine.params.needsRecorder() && engine.handleVad(new String(payload))) {
                return;
            }
            // Errors reach the listener only while running; otherwise they are dropped.
            if (SpeechEngine.isErrorResult(new String(payload))) {
                if (engine.running.get())
                    engine.dispatcher
                            .notifyError(new AIError(Util.newUTF8String(payload), recordId));
                return;
            }
        }

        Logger.debug(SpeechEngine.TAG, ("tag:" + tag));
        // For the three wakeup types, only JSON messages are handled; binary payloads are dropped.
        if (TextUtils.equals(tag, "LocalWakeupParams") ||
                TextUtils.equals(tag, "LocalWakeupLocalASRParams") ||
                TextUtils.equals(tag, "LocalWakeupCloudASRParams")) {

            // wakeup || wakeup + localASR
            if (subType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                // 统一的回调数据封装
                AIResult aiResult = new AIResult();
                Object jsonAIResult = (subType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) ? Util.newUTF8String(payload)
                        : payload;
                aiResult.setResultObject(jsonAIResult);
                aiResult.setRecordId(recordId);
                aiResult.setTimestamp(System.currentTimeMillis());
                aiResult.setResultType(subType);

                try {
                    JSONObject tempJsonObject = new JSONObject(aiResult.getResultObject().toString());

                    // getJSONObject throws when result is absent, and the empty catch then drops
                    // the message.
                    JSONObject json = tempJsonObject.getJSONObject("result");
                    // A result carrying vadState takes this branch even if it also has wakeupValue
                    // or rec.
                    if (json != null && json.has("vadState")) {

                        // 回调VAD
                        int vadState = json.optInt("vadState", 0);
                        // vadState 1 posts onBeginningOfSpeech and 2 posts onEndOfSpeech; any
                        // other value posts nothing.
                        if (vadState == 1) {
                            // 唤醒 vad_start
                            if (engine.running.get())
                                engine.dispatcher.notifyVadStart();

                        } else if (vadState == 2) {
                            // vad_end
                            if (engine.running.get())
                                engine.dispatcher.notifyStop();
                            if (json.has("wakeupValue")) {
                                // Under LocalWakeupParams, a vad end carrying wakeupValue cancels
                                // the session only when autoStop is set.
                                if (TextUtils.equals(tag, "LocalWakeupParams")) {

                                    if (engine.params.isAutoStop()) {
                                        engine.cancel();
                                    }

                                } else if (TextUtils.equals(tag, "LocalWakeupLocalASRParams")
                                        || TextUtils.equals(tag, "LocalWakeupCloudASRParams")) {

                                    // wakeupValue 5 or 6 cancels only under autoStop. Other values
                                    // stop the engine and release the recorder, if there still is
                                    // one, here on this thread, not through StopTask.
                                    if (json.optInt("wakeupValue") ==  6 ||  json.optInt("wakeupValue") ==  5) {
                                        if (engine.params.isAutoStop()) {
                                            engine.cancel();
                                        }
                                    }else{
                                        // 停止引擎，释放录音设备
                                        engine.engine.stop();
                                        if (engine.recorder != null) {
                                            engine.recorder.release();
                                            engine.recorder = null;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (json != null && json.has("wakeupValue")) {
                        //通知
                        if (engine.running.get())
                            engine.dispatcher.notifyWakeup(aiResult);
                    } else if (json != null && json.has("rec")) {
                        // A rec result is always final, so notifyResult resets the session state.
                        aiResult.setLast(true);
                        if (engine.running.get())
                            engine.dispatcher.notifyResult(aiResult);
                    }
                } catch (JSONException e) {
                }

            }
        } else {

            // 其它类型回调
            AIResult aiResult = new AIResult();
            // The result object is a UTF-8 string for JSON and the raw payload bytes otherwise.
            Object jsonAIResult = (subType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) ? Util.newUTF8String(payload)
                    : payload;
            aiResult.setResultObject(jsonAIResult);
            aiResult.setRecordId(recordId);
            aiResult.setTimestamp(System.currentTimeMillis());
            aiResult.setResultType(subType);
            // Example: a JSON chunk with eof 1, or a binary chunk of length 0, is last and makes
            // notifyResult reset the session. Other subtypes keep the AIResult default.
            if (subType == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
                JSONResultParser resultParser = new JSONResultParser(aiResult.getResultObject().toString());
                aiResult.setLast(resultParser.getEof() == 1);
            } else if (subType == AIConstant.AIENGINE_MESSAGE_TYPE_BIN) {
                aiResult.setLast(this.length == 0);
            }
            // Results for a session that is no longer running are dropped.
            if (engine.running.get())
                engine.dispatcher.notifyResult(aiResult);
        }
    }
}
