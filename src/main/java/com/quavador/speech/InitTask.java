/*
 * Runs on the task queue after SpeechEngine is built and prepares the native engine. It prepares
 * VAD resources when the config needs them, checks the provision file and obtains a device serial
 * number. It then calls native create, whose handle decides engineInited. notifyInit reports 0 on
 * success and -1 otherwise, including when config is null.
 */
package com.quavador.speech;

import android.text.TextUtils;

import com.quavador.AIEngine;
import com.quavador.AIError;
import com.quavador.SerialNumber;
import com.quavador.auth.AuthConfig;
import com.quavador.common.Logger;
import com.quavador.common.Util;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class InitTask implements Runnable {
    final SpeechEngine engine;

    InitTask(SpeechEngine engine) {
        this.engine = engine;

    }

    @Override
    public final void run() {
        int ret = -1;
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(oldName + " - init");

        try {
            if (engine.config != null) {
                if (engine.config.needsVad()) {
                    if (!engine.config.getVadResource().prepare(engine.config.getContext())) {
                        // stopped is still true before any start, so this notifyError posts no
                        // onError; the listener sees the -1 from notifyInit.
                        engine.dispatcher.notifyError(new AIError(70912, "VAD资源准备失败，请检查是否存放在assets目录下"));
                        // Reports -1 through notifyInit before returning.
                        engine.dispatcher.notifyInit(ret);
                        return;
                    }
                }

                //判断授权证书文件是否可用
                String cloudUrl = engine.getEngineParam(2);

                // A failed provision check is reported, but init continues.
                if (!TextUtils.isEmpty(cloudUrl) && cloudUrl.contains("provision")) {
                    if (!engine.config.getProvisionFile().check(engine.config.getContext())) {
                        engine.dispatcher.notifyError(new AIError(70913, "证书文件准备失败，请检查provision.file文件是否存放在assets目录下"));
                    }
                }

                //Check if the serial number exist
                String serialNumber = SerialNumber.readSerial(engine.config.getContext());

                // The lookup below runs only when no stored serial exists; a stored serial goes
                // straight to the config.
                if (TextUtils.isEmpty(serialNumber)) {
                    String did = Util.getDid(engine.config.getContext());
                    Logger.debug(SpeechEngine.TAG, "deviceId = " + did);

                    byte[] authBuf = new byte[2048];

                    String provisionFileName = engine.config.getProvisionFile().getPath(engine.config.getContext());

                    // -1 remains when the provision file is missing or the text read back is not
                    // JSON, which leads to the background request.
                    int nSerialOption = -1;

                    if (new File(provisionFileName).exists()){
                        byte[] temp = provisionFileName.getBytes();
                        // The path bytes go into a zeroed 2048-byte buffer that aiengine_opt then
                        // fills; trim() strips the unused trailing zeros before parsing. A path
                        // longer than 2048 bytes makes arraycopy throw.
                        System.arraycopy(temp, 0, authBuf, 0, temp.length);

                        AIEngine.aiengine_opt(engine.engine.getHandle(), 4, authBuf,2048);

                        String provision = new String(authBuf).trim();

                        try {
                            JSONObject jObject = new JSONObject(provision);

                            nSerialOption = jObject.optInt("allowNoSerialNumber", -1);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }


                    // With allowNoSerialNumber 0, the request runs here and blocks init. Any other
                    // value starts RegisterTask instead; its result is not kept, so serialNumber
                    // stays empty in this run.
                    if (nSerialOption == 0) {
                        serialNumber = SerialNumber.requestSerial(
                                engine.config.getContext(),
                                engine.config.getProductId(),
                                engine.config.getProductKey(),
                                did,
                                Util.getDid(engine.config.getContext())
                        );

                        Logger.debug(SpeechEngine.TAG, "serial Number = " + serialNumber);

                    } else {
                        // Start the register thread.
                        Thread t = new Thread(new RegisterTask(this, did));
                        t.start();
                    }
                }

                if (!TextUtils.isEmpty(serialNumber)) {
                    engine.config.setSerialNumber(serialNumber);

                    // The serial is also set on the auth config when that config is an AuthConfig.
                    if (engine.config.getAuthConfig() instanceof AuthConfig) {
                        ((AuthConfig) engine.config.getAuthConfig()).getConfig().setSerial(serialNumber);
                    }
                }

                String cfg = (engine.config == null) ? null : engine.config.toString();
                Logger.debug(SpeechEngine.TAG, "config" + cfg);
                Util.logThread("init executed in thread");

                long handle = engine.engine.create(cfg, engine.config.getContext());
                Logger.info(SpeechEngine.TAG, ("AIEngine create return " + handle + "."));
                // A zero handle leaves engineInited false, so later tasks only log and return.
                if (handle == 0)
                {
                    engine.engineInited.set(false);
                } else {
                    // 初始化成功
                    engine.engineInited.set(true);
                    ret = 0;
                }
            }
            engine.dispatcher.notifyInit(ret);
        } finally {
            Thread.currentThread().setName(oldName);
        }
    }

}
