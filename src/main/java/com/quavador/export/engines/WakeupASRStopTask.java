/*
 * Queued by AILocalWakeupCloudASREngine.stop(); stops the current client's session, or does
 * nothing when init has not yet created one.
 */
package com.quavador.export.engines;

final class WakeupASRStopTask implements Runnable
  {
	private AILocalWakeupCloudASREngine engine;

    WakeupASRStopTask(AILocalWakeupCloudASREngine paramAILocalWakeupCloudASREngine)
    {
    	this.engine = paramAILocalWakeupCloudASREngine;
    }

    public final void run()
    {
      if (this.engine.recognizer != null)
        this.engine.recognizer.stop();
    }
  }
