package com.quavador.speech;

import com.quavador.SerialNumber;
import com.quavador.common.Logger;
import com.quavador.common.Util;

/**
 * Background registration started by InitTask. The returned serial is not used, and init does not
 * wait for this thread.
 */
final class RegisterTask implements Runnable{
    private InitTask outer;
    private String deviceId;

    RegisterTask(InitTask outer, String deviceId){
        this.outer = outer;
        this.deviceId = deviceId;
    }

    @Override
    public final void run(){
        SerialNumber.requestSerial(
                outer.engine.config.getContext(),
                outer.engine.config.getProductId(),
                outer.engine.config.getProductKey(),
                deviceId,
                Util.getDid(outer.engine.config.getContext()));
        Logger.debug(SpeechEngine.TAG, "register thread terminated.");
    }
}
