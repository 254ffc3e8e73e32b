/*
 * Runs cloud and local speech recognition side by side behind one shared instance. init posts a
 * task to a TaskQueue that releases any existing clients, then builds a cloud EngineClient and a
 * local SpeechEngine from the static configs. The local engine reads resource files that are
 * copied into the app's resource directory. The cloud client's callback passes captured audio into
 * the local engine and passes events to the ListenerAdapter that init creates. start,
 * stopRecording and cancel post the matching call for both clients to the same queue, while
 * destory quits the queue and releases both clients on the caller's thread.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.EngineConfig;
import com.quavador.local.LocalConfig;
import com.quavador.params.CloudConfig;
import com.quavador.params.CloudSettings;
import com.quavador.client.EngineClient;
import com.quavador.common.Logger;
import com.quavador.common.TaskQueue;
import com.quavador.common.Util;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.speech.SpeechEngine;

import java.io.File;
import java.util.HashMap;

public class AIASREngine {
  private static final String TAG = AIASREngine.class.getName();
  /**
   * Created when the class loads; getInstance returns this same object on every call, and destory
   * does not replace it.
   */
  private static AIASREngine instance = new AIASREngine();

  /**
   * Read by init's posted task when it runs, not when init is called, so set it before init. It is
   * used both to choose whether to copy the net resource and to build the net path handed to the
   * local engine.
   */
  String resBinName;
  /**
   * Also read inside init's task. When it is empty, init only logs a debug message instead of
   * copying, and the res path is still built from it.
   */
  String netBinName;

  /**
   * Created by the first init, or the first init after destory, and set to null by destory. While
   * it is null, start, stopRecording and cancel do nothing.
   */
  private TaskQueue taskQueue;
  private HashMap resultMap = new HashMap();
  /**
   * partialMap and errorMap are cleared at the top of every start call, on the caller's thread.
   */
  private HashMap partialMap = new HashMap();
  private HashMap errorMap = new HashMap();

  /**
   * Its ClientCallback feeds each captured audio buffer into localClient and ends the local feed
   * at end of speech, so the local engine hears the cloud client's audio.
   */
  EngineClient cloudClient;
  SpeechEngine localClient;

  /**
   * Replaced inside every init task, so the listener from the latest init receives events.
   * ClientCallback and LocalCallback read it on every event.
   */
  ListenerAdapter listenerAdapter;

  private AIASREngine() {
  }

  /**
   * The shared static configs are created on the first call only, so values set on them are kept
   * by later getInstance calls. cloudConfig is created disabled and prepared before it is returned.
   */
  public static AIASREngine getInstance() {

    // cloudOptions works as the first-call flag. destory never clears these statics, so they are
    // built once and keep any values set on them across destory and a later init.
    if (cloudOptions == null) {
      cloudOptions = new EngineConfig(true);
      cloudSettings = new CloudSettings();

      localOptions = new EngineConfig(true);
      localConfig = new LocalConfig();

      cloudConfig = new CloudConfig();
      cloudConfig.setEnabled(false);
      cloudConfig.prepare();
    }
    return instance;
  }

  public void setNetBin(String netBinName) {
    this.netBinName = netBinName;
  }

  public void setResBin(String resBinName) {
    this.resBinName = resBinName;
  }

  /**
   * Can be called again: each call posts a task that releases both current clients and builds new
   * ones bound to the new listener. The context, key and secret are written into the shared static
   * options inside that task.
   */
  public void init(final Context context, final AIASRListener listener,
                   final String appKey, final String appSecret) {
    if (taskQueue == null) {
      taskQueue = new TaskQueue(new String[]{TAG});
    }
    if (taskQueue != null) {
      taskQueue.post(new Runnable() {
        @Override
        public void run() {
          // Built before either client, so callbacks from the new clients find an adapter for this
          // listener.
          listenerAdapter = new ListenerAdapter(listener);
          // server
          if (cloudClient != null) {
            cloudClient.release();
            cloudClient = null;
          }
          if (cloudClient == null) {
            cloudOptions.setContext(context);
            cloudOptions.setAppKey(appKey);
            cloudOptions.setSecret(appSecret);
            cloudOptions.setDbable(null);
            cloudClient = new EngineClient(new ClientCallback(AIASREngine.this), cloudOptions);
          }
          // local
          if (localClient != null) {
            localClient.release();
            localClient = null;
          }
          if (localClient == null) {
            // The net file is copied only when a name is set and it is not "local.net.bin". With
            // that name no copy is made, yet the net path below is still formed from it.
            if (!TextUtils.isEmpty(netBinName) && !TextUtils.equals(netBinName, "local.net.bin")) {
              Util.copyResource(context, netBinName);
            }
            if (!TextUtils.isEmpty(resBinName)) {
              Util.copyResource(context, resBinName);
            } else {
              Logger.debug("Vocalis Error", "asr res bin file name not set!");
            }
            localOptions.setContext(context);
            localOptions.setAppKey(appKey);
            localOptions.setSecret(appSecret);
            localOptions.setDbable(null);
            // Each path is the resource directory, a separator and the file name. For example, a
            // name "a.bin" gives the resource directory followed by "/a.bin" on Android.
            localConfig.setNetBin(Util.getResourceDir(context) + File.separator + netBinName);
            localConfig.setResBin(Util.getResourceDir(context) + File.separator + resBinName);
            localOptions.setLocalConfig(localConfig);
            // LocalCallback sends local results, init and error events to the tag checks of the
            // current listenerAdapter.
            localClient = new SpeechEngine(new LocalCallback(AIASREngine.this), localOptions);
          }
        }
      });
    }
  }

  public void start() {
    // Cleared before the start task is queued, so the clearing happens even when no queue exists.
    partialMap.clear();
    errorMap.clear();
    if (taskQueue != null) {
      taskQueue.post(new Runnable() {
        @Override
        public void run() {
          if (cloudClient != null) {
            // The cloud client starts with cloudSettings and the local engine with cloudConfig.
            // Both are the static objects that getInstance builds.
            cloudClient.start(cloudSettings);
          }
          if (localClient != null) {
            localClient.start(cloudConfig);
          }
        }
      });
    }
  }

  public void stopRecording() {
    if (taskQueue != null) {
      taskQueue.post(new Runnable() {
        @Override
        public void run() {
          if (cloudClient != null) {
            cloudClient.stop();
          }
          if (localClient != null) {
            localClient.stop();
          }
        }
      });
    }
  }

  public void cancel() {
    if (taskQueue != null) {
      taskQueue.post(new Runnable() {
        @Override
        public void run() {
          if (cloudClient != null) {
            cloudClient.cancel();
          }
          if (localClient != null) {
            localClient.cancel();
          }
        }
      });
    }
  }

  /**
   * Works on the caller's thread rather than through the queue. It quits the queue first, then
   * releases both clients here. After this, start, stopRecording and cancel do nothing until init
   * creates a new queue.
   */
  public void destory() {
    if (taskQueue != null) {
      taskQueue.quit();
      taskQueue = null;
    }
    if (listenerAdapter != null) {
      listenerAdapter = null;
    }
    if (cloudClient != null) {
      cloudClient.release();
      cloudClient = null;
    }
    if (localClient != null) {
      localClient.release();
      localClient = null;
    }
    if (resultMap != null) {
      resultMap.clear();
    }
    if (partialMap != null) {
      partialMap.clear();
    }
    if (errorMap != null) {
      errorMap.clear();
    }
  }

  /**
   * These static configs are shared by all callers and are built by the first getInstance call.
   */
  static CloudConfig cloudConfig;
  /**
   * Options for the cloud client. init fills in the context, key and secret and sets a null
   * dbable.
   */
  static EngineConfig cloudOptions;
  static CloudSettings cloudSettings;
  /**
   * Options for the local engine. init attaches localConfig to them, carrying the two resource
   * paths.
   */
  static EngineConfig localOptions;
  static LocalConfig localConfig;
}
