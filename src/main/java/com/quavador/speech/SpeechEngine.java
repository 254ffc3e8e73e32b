/*
 * A public speech client that owns the native engine, the recorder and a task queue, and shares
 * its package-private fields with the task classes. Each public call only posts a task, so engine
 * work runs on the queue thread while callbacks reach the listener through CallbackDispatcher. The
 * native engine calls run for each output, which queues a ResultTask. A session lasts from
 * StartTask until a final result, cancel, release or error.
 */
package com.quavador.speech;

import android.text.TextUtils;

import com.quavador.AIEngine;
import com.quavador.EngineConfig;
import com.quavador.SpeechClient;
import com.quavador.audio.Recorder;
import com.quavador.common.Logger;
import com.quavador.common.TaskQueue;
import com.quavador.params.StartRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechEngine implements AIEngine.aiengine_callback, SpeechClient
{
    static final String TAG = SpeechEngine.class.getName();
    SpeechParams params;

    AIEngine engine;
    /**
     * Set only by StartTask, and only when the config needs VAD. While it is false, handleVad
     * ignores vad_status and notifyBuffer skips the VAD timeout.
     */
    boolean vadEnabled = false;
    boolean isLocal = false;
    // 录音机
    Recorder recorder;
    // 录音监听器
    RecordListener recordListener = new RecordListener(this);
    // 引擎是否初始化成功
    AtomicBoolean engineInited = new AtomicBoolean(false);
    // 是否停止了，主要为了避免录音异常停止时重复通知错误
    AtomicBoolean stopped = new AtomicBoolean(true);
    /**
     * running is true from StartTask's compareAndSet until resetState, and callbacks are dropped
     * while it is false. stopped starts true, so notifyError does nothing until StartTask clears
     * it.
     */
    AtomicBoolean running = new AtomicBoolean(false);
    // 当前识别任务录音记录id
    String recordId;
    long recordStartTime;
    // vad状态值，-1: unknown, 0: silence, 1: speaking, 2: silence
    int vadState = -1;
    /**
     * Milliseconds, read from params on each recorder start; 0 or less turns the VAD timeout off.
     */
    int vadTimeout;
    CallbackDispatcher dispatcher;
    EngineConfig config;
    // 任务队列
    TaskQueue executor;
    /**
     * Maps each record id returned by native start to its callback type. StartTask and ResultTask
     * use it under its own lock, and resetState clears it.
     */
    Map callbackTypes = new HashMap();
    /**
     * Byte limit per session, from recorder.calcBufferSize; 0 or less disables the check in
     * BufferTask.
     */
    int maxRecordDataSize;
    /**
     * Bytes fed in the current session, reset on each recorder start.
     */
    int payloadSize;

    public SpeechEngine(SpeechCallback speechCallback, EngineConfig engineConfig)
    {
        super();
        this.config = engineConfig;
        this.engine = new AIEngine();
        this.dispatcher = new CallbackDispatcher(this);
        this.dispatcher.listener = speechCallback;
        // InitTask is the first task posted, here at construction.
        if (executor == null)
        {
            this.executor = new TaskQueue();
        }
        if (executor != null)
            executor.post(new InitTask(this));
    }

    // 判断引擎返回信息是否为错误
    public static boolean isErrorResult(String result)
    {
        // Example: {"Result":{"ErrorId":3}} is lowercased, so result.errorid matches and counts as
        // an error. Non-JSON text, or a result that is not an object, ends in the catch and counts
        // as no error.
        boolean ret = false;
        if (!TextUtils.isEmpty(result))
        {
            result = result.toLowerCase(Locale.ENGLISH);
            try
            {
                if (!TextUtils.isEmpty(result))
                {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("errid") || jsonObject.has("error"))
                        ret = true;
                    else if (jsonObject.has("result"))
                        if (jsonObject.optJSONObject("result").has("errid") || jsonObject
                                .optJSONObject("result").has("errorid"))
                            ret = true;

                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public final String getEngineParam(int paramType)
    {
        return engine.getParam(paramType);
    }

    @Override
    public final void stop()
    {
        if (executor != null)
            executor.post(new StopTask(this));
    }

    @Override
    public final void start(StartRequest startRequest)
    {
        if (executor != null)
            executor.post(new StartTask(this, startRequest));
    }

    public final void feedBuffer(byte[] buffer, int length)
    {
        // The task keeps its own copy of the first length bytes, independent of later writes to
        // buffer.
        byte[] copy = new byte[length];
        System.arraycopy(buffer, 0, copy, 0, length);
        if (executor != null)
            executor.post(new BufferTask(this, length, copy));
    }

    @Override
    public final void cancel()
    {
        // finish runs on the caller's thread, so running is false and the map is empty before the
        // native cancel; later results for that record are dropped.
        dispatcher.finish();
        if (executor != null)
            executor.post(new CancelTask(this));
    }

    // 返回该消息是否已处理
    public final boolean handleVad(String message)
    {
        // Returns true when the message carries volume, or carries vad_status with VAD on, even
        // while not running, so ResultTask stops there. Malformed JSON is rethrown as a
        // RuntimeException on the queue thread.
        boolean result = false;
        try
        {
            if (!TextUtils.isEmpty(message))
            {
                JSONObject jsonObject = new JSONObject(message);
                if (jsonObject.has("volume"))
                {
                    if (running.get())
                    {
                        double volume = jsonObject.getDouble("volume");
                        dispatcher.notifyVolume((float) volume);
                    }
                    result = true;
                }

                if (vadEnabled)
                {
                    if (jsonObject.has("vad_status"))
                    {
                        if (running.get())
                        {
                            int vadStatus = jsonObject.getInt("vad_status");
                            // vadState moves 0 on silence, 0 to 1 on speech (onBeginningOfSpeech), and 1 to
                            // 2 on status 2. Starting from -1, speech fires nothing until a
                            // silence report has set 0.
                            if (vadStatus == 0)
                            {
                                // silence
                                if (vadState != 0)
                                {
                                    vadState = 0;
                                }

                            } else
                            {
                                // speaking
                                if (vadStatus == 1)
                                {
                                    if (vadState == 0)
                                    {
                                        vadState = 1;
                                        dispatcher.notifyVadStart();
                                        Logger.info(TAG, ("vad_start: " + System.currentTimeMillis()));
                                    }
                                } else if (vadStatus == 2)
                                {
                                    // silence
                                    if (vadState == 1)
                                    {
                                        vadState = 2;
                                        Logger.info(TAG, ("vad_end: " + System.currentTimeMillis()));
                                        // stop() only queues a StopTask, which stops the recorder
                                        // when there is one.
                                        if (params.isAutoStop())
                                        {
                                            this.stop();
                                        }
                                    }
                                }
                            }
                        }
                        result = true;
                    }
                }
            }
        } catch (JSONException e)
        {
            throw new RuntimeException(e);
        }
        return result;
    }

    @Override
    public final void release()
    {
        // The listener is cleared first, so handler messages still queued are dropped.
        dispatcher.listener = null;
        dispatcher.finish();
        if (executor != null)
            executor.post(new ReleaseTask(this));
    }

    @Override
    public int run(byte[] data, int subCbType, byte[] resultData, int resultDataLen)
    {
        // Always returns 0. The arrays are passed to ResultTask, which copies resultData later on
        // the queue thread.
        if (executor != null)
            executor.post(new ResultTask(this, data, resultDataLen, resultData, subCbType));
        return 0;
    }
}
