/*
 * Requests a serial number on its own thread, using the product credentials and device id, so
 * InitTask does not wait for it. The returned serial is not stored, and the thread ends after
 * logging.
 */
package com.quavador.speech;

import com.quavador.SerialNumber;
import com.quavador.common.Logger;
import com.quavador.common.Util;

final class RegisterTask implements Runnable{
    private InitTask initTask;
    private String deviceId;

    RegisterTask(InitTask initTask, String deviceId){
        this.initTask = initTask;
        this.deviceId = deviceId;
    }

    @Override
    public final void run(){
        SerialNumber.requestSerial(
                initTask.engine.config.getContext(),
                initTask.engine.config.getProductId(),
                initTask.engine.config.getProductKey(),
                deviceId,
                Util.getDid(initTask.engine.config.getContext()));
        Logger.debug(SpeechEngine.TAG, "register thread terminated.");
    }
}
