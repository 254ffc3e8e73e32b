/*
 * Runs on AILocalWakeupLocalASREngine's task queue to build the client for wakeup followed by
 * offline recognition. It destroys any earlier client and copies four assets: the wakeup net and
 * res bins and the recognition net and res bins. It then fills the static configs with the
 * credentials, the audio-storing flag and the full file paths, wires them together, and creates an
 * EngineClient that reports through WakeupLocalAsrListenerAdapter. Engine fields are read at run
 * time, so setters that complete before this task runs are honoured.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.client.EngineClient;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.export.listeners.AILocalWakeupASRListener;

import java.io.File;

final class WakeupLocalASRInitTask implements Runnable
  {
    private Context context;
    private String appKey;
    private String appSecret;
    private AILocalWakeupASRListener listener;
    private AILocalWakeupLocalASREngine engine;

    WakeupLocalASRInitTask(AILocalWakeupLocalASREngine paramAILocalWakeupLocalASREngine, Context paramContext, String appKey, String appSecret, AILocalWakeupASRListener paramAILocalWakeupASRListener)
    {
      this.engine = paramAILocalWakeupLocalASREngine;
      this.context = paramContext;
      this.appKey = appKey;
      this.appSecret = appSecret;
      this.listener = paramAILocalWakeupASRListener;
    }

    public final void run()
    {
      // Re-running init() tears down the current client first, so the engine keeps at most one.
      if (this.engine.recognizer != null)
      {
        this.engine.recognizer.destroy();
        this.engine.recognizer = null;
      }
      if (this.engine.recognizer == null)
      {
        // The four copies are independent: a missing name is logged, the other assets are still
        // copied, and the client is still created.
        if (!TextUtils.isEmpty(this.engine.wakeupNetBin))
          Util.copyResource(this.context, this.engine.wakeupNetBin);
        else {
          Logger.d("QuavaDor Error", "wakeup net bin file name not set!");
        }
        if (!TextUtils.isEmpty(this.engine.wakeupResBin)) { Util.copyResource(this.context, this.engine.wakeupResBin);
        } else {
          Logger.d("QuavaDor Error", "wakeup res bin file name not set!");
        }
        if (!TextUtils.isEmpty(this.engine.asrNetBin)) Util.copyResource(this.context, this.engine.asrNetBin); else {
          Logger.d("QuavaDor Error", "asr net bin file name not set!");
        }
        if (!TextUtils.isEmpty(this.engine.asrResBin)) Util.copyResource(this.context, this.engine.asrResBin); else {
          Logger.d("QuavaDor Error", "wakeup res bin file name not set!");
        }
        AILocalWakeupLocalASREngine.engineConfig.setContext(this.context);
        AILocalWakeupLocalASREngine.engineConfig.setAppKey(this.appKey);
        AILocalWakeupLocalASREngine.engineConfig.setSecretKey(this.appSecret);
        AILocalWakeupLocalASREngine.engineConfig.setDBable(this.engine.dbAble);
        // Each config receives the resource directory, a separator and the asset name; the
        // engine's setters stored only the bare names.
        AILocalWakeupLocalASREngine.wakeupConfig.setResBin(Util.getResourceDir(this.context) + File.separator + this.engine.wakeupResBin);
        AILocalWakeupLocalASREngine.wakeupConfig.setNetBin(Util.getResourceDir(this.context) + File.separator + this.engine.wakeupNetBin);
        AILocalWakeupLocalASREngine.asrConfig.setNetBin(Util.getResourceDir(this.context) + File.separator + this.engine.asrNetBin);
        AILocalWakeupLocalASREngine.asrConfig.setResBin(Util.getResourceDir(this.context) + File.separator + this.engine.asrResBin);
        // The ASR config is attached to engineConfig directly. The wakeup config reaches it through
        // localAsrConfig, which also refers back to engineConfig. All of this must be linked before
        // the client is created.
        AILocalWakeupLocalASREngine.engineConfig.setLocalAsrConfig(AILocalWakeupLocalASREngine.asrConfig);
        AILocalWakeupLocalASREngine.localAsrConfig.setWakeupConfig(AILocalWakeupLocalASREngine.wakeupConfig);
        AILocalWakeupLocalASREngine.localAsrConfig.setEngineConfig(AILocalWakeupLocalASREngine.engineConfig);
        // The combined config is attached after it already holds both the wakeup config and
        // engineConfig, so engineConfig and localAsrConfig refer to each other.
        AILocalWakeupLocalASREngine.engineConfig.setWakeupLocalAsrConfig(AILocalWakeupLocalASREngine.localAsrConfig);
        // The client is created last so it receives the fully linked configuration; its callbacks
        // go to the listener given to init().
        this.engine.recognizer = new EngineClient(new WakeupLocalAsrListenerAdapter(this.listener), AILocalWakeupLocalASREngine.engineConfig);
      }
    }
  }
