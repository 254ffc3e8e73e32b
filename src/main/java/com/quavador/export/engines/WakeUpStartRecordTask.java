/*
 * Queued by AILocalWakeupEngine.start(); starts local wakeup with the engine's shared
 * speechConfig, and does nothing if init has not yet created the client.
 */
package com.quavador.export.engines;

final class WakeUpStartRecordTask implements Runnable
  {
	private AILocalWakeupEngine engine;

    WakeUpStartRecordTask(AILocalWakeupEngine paramAILocalWakeupEngine)
    {
    	this.engine = paramAILocalWakeupEngine;
    }

    public final void run()
    {
      if (this.engine.recognizer != null)
        this.engine.recognizer.startLocalWakeup(AILocalWakeupEngine.speechConfig);
    }
  }
