/*
 * Queued by start() to open a session. After the init and single-session checks, it stores the
 * request as the engine's SpeechParams and fills defaults. It starts the native engine to get a
 * record id and registers that id with its callback type. It then starts a recorder or, for direct
 * starts, asks for an immediate stop. Failures go through notifyError, which clears running so a
 * later start can succeed.
 */
package com.quavador.speech;

import com.quavador.AIError;
import com.quavador.AISampleRate;
import com.quavador.audio.AudioRecorder;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.params.StartRequest;

final class StartTask implements Runnable {
    private SpeechEngine engine;
    private StartRequest params;

    StartTask(SpeechEngine engine, StartRequest params) {
        this.engine = engine;
        this.params = params;

    }

    @Override
    public final void run() {
        boolean status = true;
        if (!engine.engineInited.get()) {
            Logger.error(SpeechEngine.TAG, "引擎尚未初始化成功！请检查设置并确认onInit(int status)回调的状态码.");
            status = false;
        }

        if (status)  {
            String oldName = Thread.currentThread().getName();
            Thread.currentThread().setName(oldName + " - SpeechEngine : start");

            try {
                if (params != null) {

                    // compareAndSet allows only one session; a second start while running only
                    // logs.
                    if (!engine.running.compareAndSet(false, true)) {
                        Logger.warn(SpeechEngine.TAG, "语音引擎已经启动，请取消上一次操作后重新开始!");
                        return;
                    }

                    // Clearing stopped lets notifyError fire again for this session.
                    engine.stopped.set(false);
                    // The request must be a SpeechParams, or this cast throws.
                    engine.params = (SpeechParams) params;

                    engine.isLocal = engine.params.getEngineType().equals("native");

                    // When the config needs no VAD, vadEnabled keeps its earlier value.
                    if (engine.config.needsVad()) {
                        engine.vadEnabled = engine.params.isVadEnabled();
                    }

                    Logger.debug(SpeechEngine.TAG, ("[LocalType = " + engine.isLocal + ", VadEnable = " + engine.vadEnabled + "]"));

                    if (engine.params.getDeviceId().equals("")) {
                        engine.params.setDeviceId(Util.getDid(engine.config.getContext()));
                    }

                    if (!engine.isLocal && engine.params.needsRecorder()) {
                        engine.params.setNetworkQuality(Util.getNetworkQuality(engine.config.getContext()));
                    }

                    String paramString = engine.params.toString();

                    Logger.debug(SpeechEngine.TAG, ("SpeechParams:\t" + paramString));

                    // 发送语音识别参数,或其它引擎参数
                    synchronized (engine.callbackTypes) {
                        // Holding the map lock across start and put means ResultTask's locked
                        // lookup cannot run between them, before the new id's type is stored.
                        engine.recordId = engine.engine.start(paramString, engine);
                        // A null id fails the session; notifyError clears running, so start can be
                        // retried.
                        if (engine.recordId == null) {
                            engine.dispatcher.notifyError(new AIError(70902, "无法启动语音引擎!"));
                            return;
                        }
                        // 把当前录音的id和录音任务类型保存起来
                        engine.callbackTypes.put(engine.recordId, engine.params.getCallbackType());
                    }

                    if (engine.params.needsRecorder()) {
                        // 录音准备
                        AISampleRate sampleRate = engine.params.getSampleRate();
                        SpeechParams.prepareAudio();

                        AudioRecorder audioRecorder = AudioRecorder.create(sampleRate);
                        // Both failures go through notifyError, which also releases the recorder
                        // and sets it to null, so the check below returns in either case.
                        if (audioRecorder == null) {
                            engine.dispatcher.notifyError(new AIError(70901, "无法获取录音设备!"));
                            engine.recorder =  null;
                        } else {
                            // 准备录音
                            engine.recorder = audioRecorder;
                            engine.recorder.setCallback(engine.recordListener);
                            // BufferTask compares payloadSize against this limit.
                            engine.maxRecordDataSize = engine.recorder.calcBufferSize(engine.params.getMaxDuration());
                            Logger.info(SpeechEngine.TAG, "maxRecordDataSize: " + engine.maxRecordDataSize);
                            if (!engine.recorder.start()) {
                                engine.dispatcher.notifyError(new AIError(70903, "录音失败!"));
                            }
                        }
                        if (engine.recorder == null) {
                            return;
                        }
                    } else {
                        // Without a recorder, directStart makes stop() queue a StopTask, which
                        // stops the native engine directly.
                        if (engine.params.isDirectStart()) {
                            // 不需要录音，直接停止
                            engine.stop();
                        }
                    }

                    Logger.debug(SpeechEngine.TAG, ("curRecordId : " + engine.recordId + ",\tcallbackType : "
                            + engine.params.getCallbackType()));

                } else {
                    Logger.error("QuavaDor Error", "param is null");
                }
            } finally {
                Thread.currentThread().setName(oldName);
            }

        }
    }
}
