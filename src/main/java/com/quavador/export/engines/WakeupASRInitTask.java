/*
 * Runs on the engine's task queue to build or rebuild the EngineClient for
 * AILocalWakeupCloudASREngine. It drops any existing client and copies the wakeup bin assets named
 * through the engine's setters. It then fills the engine's static configs with the credentials,
 * the audio-storing flag and the full bin paths, links them together, and creates a new client
 * whose events go through CloudWakeupListenerAdapter. Engine fields are read when the task runs,
 * so setters that complete before then take effect.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.client.EngineClient;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.export.listeners.AILocalWakeupASRListener;

import java.io.File;

final class WakeupASRInitTask implements Runnable
  {
    private Context context;
    private String appKey;
    private String appSecret;
    private AILocalWakeupASRListener listener;
    private AILocalWakeupCloudASREngine engine;

    WakeupASRInitTask(AILocalWakeupCloudASREngine paramAILocalWakeupCloudASREngine, Context paramContext, String appKey, String appSecret, AILocalWakeupASRListener paramAILocalWakeupASRListener)
    {
      this.engine = paramAILocalWakeupCloudASREngine;
      this.context = paramContext;
      this.appKey = appKey;
      this.appSecret = appSecret;
      this.listener = paramAILocalWakeupASRListener;
    }

    public final void run()
    {
      // Calling init() again replaces the earlier client instead of keeping two alive.
      if (this.engine.recognizer != null)
      {
        this.engine.recognizer.destroy();
        this.engine.recognizer = null;
      }
      if (this.engine.recognizer == null)
      {
        // A missing asset name only logs; the task still continues and builds the config paths
        // below from it.
        if (!TextUtils.isEmpty(this.engine.wakeupNetBin))
          Util.copyResource(this.context, this.engine.wakeupNetBin);
        else {
          Logger.d("QuavaDor Error", "wakeup net bin file name not set!");
        }
        if (!TextUtils.isEmpty(this.engine.wakeupResBin)) { Util.copyResource(this.context, this.engine.wakeupResBin);
        } else {
          Logger.d("QuavaDor Error", "wakeup res bin file name not set!");
        }
        AILocalWakeupCloudASREngine.engineConfig.setContext(this.context);
        AILocalWakeupCloudASREngine.engineConfig.setAppKey(this.appKey);
        AILocalWakeupCloudASREngine.engineConfig.setSecretKey(this.appSecret);
        AILocalWakeupCloudASREngine.engineConfig.setDBable(this.engine.dbAble);
        // The config receives a full path (resource directory, separator, asset name), not the
        // bare name the setter stored.
        AILocalWakeupCloudASREngine.wakeupConfig.setNetBin(Util.getResourceDir(this.context) + File.separator + this.engine.wakeupNetBin);
        
        AILocalWakeupCloudASREngine.wakeupConfig.setResBin(Util.getResourceDir(this.context) + File.separator + this.engine.wakeupResBin);
        // The wakeup and core configs are linked into the combined config before the client is
        // created from engineConfig.
        AILocalWakeupCloudASREngine.cloudAsrConfig.setWakeupConfig(AILocalWakeupCloudASREngine.wakeupConfig);
        AILocalWakeupCloudASREngine.cloudAsrConfig.setEngineConfig(AILocalWakeupCloudASREngine.engineConfig);
        AILocalWakeupCloudASREngine.engineConfig.setWakeupCloudAsrConfig(AILocalWakeupCloudASREngine.cloudAsrConfig);
        // The client is built only after all the links above, and its callbacks reach the listener
        // passed to init().
        this.engine.recognizer = new EngineClient(new CloudWakeupListenerAdapter(this.listener), AILocalWakeupCloudASREngine.engineConfig);
      }
    }
  }
