/*
 * Queued by release(). With an initialised engine, it releases the recorder, destroys the native
 * engine and quits the task queue, in that order.
 */
package com.quavador.speech;

import com.quavador.common.Logger;

final class ReleaseTask implements Runnable {
    private SpeechEngine engine;

    ReleaseTask(SpeechEngine engine) {
        this.engine = engine;

    }

    @Override
    public final void run() {
        boolean status = true;
        if (!engine.engineInited.get()) {
            Logger.error(SpeechEngine.TAG, "引擎尚未初始化成功！请检查设置并确认onInit(int status)回调的状态码.");
            status = false;
        }

        if (status) {
            String oldName = Thread.currentThread().getName();
            Thread.currentThread().setName(oldName + " - SpeechEngine : release");

            try {
                if (engine.recorder != null) {
                    engine.recorder.release();
                    engine.recorder = null;
                }
                // Both fields become null, so later SpeechEngine calls that check executor post
                // nothing. Without an initialised engine, none of this runs.
                engine.engine.destroy();
                engine.engine = null;

                engine.executor.quit();
                engine.executor = null;
            } finally {
                Thread.currentThread().setName(oldName);
            }
        }
    }


}
