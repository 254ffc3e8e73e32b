/*
 * Runs on AILocalWakeupEngine's task queue to create the client for plain local wakeup. It
 * destroys any earlier client and copies the net and res bin assets. It then writes the
 * credentials, the audio-storing flag and the full bin paths into the engine's static configs, and
 * builds an EngineClient that reports through WakeupListenerAdapter. Fields are read when the task
 * runs, so values set on the engine before then are used.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.client.EngineClient;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.export.listeners.AILocalWakeupListener;

import java.io.File;

final class WakeupInitTask implements Runnable
  {
    private Context context;
    private String appKey;
    private String appSecret;
    private AILocalWakeupListener listener;
    private AILocalWakeupEngine engine;

    WakeupInitTask(AILocalWakeupEngine paramAILocalWakeupEngine, Context paramContext, String appKey, String appSecret, AILocalWakeupListener paramAILocalWakeupListener)
    {
      this.engine = paramAILocalWakeupEngine;
      this.context = paramContext;
      this.appKey = appKey;
      this.appSecret = appSecret;
      this.listener = paramAILocalWakeupListener;
    }

    public final void run()
    {
      // A repeated init() replaces the previous client, so each engine keeps a single one.
      if (this.engine.recognizer != null)
      {
        this.engine.recognizer.destroy();
        this.engine.recognizer = null;
      }
      if (this.engine.recognizer == null)
      {
        // An unset name is logged and its copy skipped; initialisation continues regardless.
        if (!TextUtils.isEmpty(this.engine.netBin))
          Util.copyResource(this.context, this.engine.netBin);
        else {
          Logger.d("QuavaDor Error", "wakeup net bin file name not set!");
        }
        if (!TextUtils.isEmpty(this.engine.resBin)) { Util.copyResource(this.context, this.engine.resBin);
        } else {
          Logger.d("QuavaDor Error", "wakeup res bin file name not set!");
        }
        AILocalWakeupEngine.engineConfig.setContext(this.context);
        AILocalWakeupEngine.engineConfig.setAppKey(this.appKey);
        AILocalWakeupEngine.engineConfig.setSecretKey(this.appSecret);
        AILocalWakeupEngine.engineConfig.setDBable(this.engine.dbAble);
        // These overwrite the bare names that setNetBin and setResBin stored in wakeupConfig with
        // full paths under the resource directory.
        AILocalWakeupEngine.wakeupConfig.setNetBin(Util.getResourceDir(this.context) + File.separator + this.engine.netBin);
        AILocalWakeupEngine.wakeupConfig.setResBin(Util.getResourceDir(this.context) + File.separator + this.engine.resBin);
        // The wakeup config must be attached before the client is created from engineConfig.
        AILocalWakeupEngine.engineConfig.setLocalWakeupConfig(AILocalWakeupEngine.wakeupConfig);
        this.engine.recognizer = new EngineClient(new WakeupListenerAdapter(this.listener), AILocalWakeupEngine.engineConfig);
      }
    }
  }
