/*
 * Queued by cancel(). Once the engine is initialised, it releases and drops the recorder, then
 * cancels the native session. cancel() has already reset callback state before posting it, and
 * this task leaves stopped untouched.
 */
package com.quavador.speech;

import com.quavador.common.Logger;

final class CancelTask implements Runnable {
    private SpeechEngine engine;

    CancelTask(SpeechEngine engine) {
        this.engine = engine;

    }

    @Override
    public final void run() {
        boolean status = true;
        // Without an initialised engine nothing is released; only the error is logged.
        if (!engine.engineInited.get()) {
            Logger.error(SpeechEngine.TAG, "引擎尚未初始化成功！请检查设置并确认onInit(int status)回调的状态码.");
            status = false;
        }

        if (status) {
            String oldName = Thread.currentThread().getName();
            Thread.currentThread().setName(oldName + " - SpeechEngine : cancel");

            try {
                if (engine.recorder != null) {
                    engine.recorder.release();
                    engine.recorder = null;
                }

                if (engine.engine != null)
                    // 取消当前进行的识别
                    engine.engine.cancel();
            } finally {
                Thread.currentThread().setName(oldName);
            }

        }
    }


}
