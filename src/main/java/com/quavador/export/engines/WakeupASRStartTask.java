/*
 * Queued by AILocalWakeupCloudASREngine.start(); begins wakeup followed by cloud recognition with
 * the shared speechConfig, and skips silently if no client exists yet.
 */
package com.quavador.export.engines;

final class WakeupASRStartTask implements Runnable
  {
	  private AILocalWakeupCloudASREngine engine;

    WakeupASRStartTask(AILocalWakeupCloudASREngine paramAILocalWakeupCloudASREngine)
    {
    	this.engine = paramAILocalWakeupCloudASREngine;
    }

    public final void run()
    {
      if (this.engine.recognizer != null)
        this.engine.recognizer.startWakeupCloudAsr(AILocalWakeupCloudASREngine.speechConfig);
    }
  }
