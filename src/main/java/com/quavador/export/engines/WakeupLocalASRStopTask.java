/*
 * Queued by AILocalWakeupLocalASREngine.stop(); ends the client's current session early, or does
 * nothing when no client exists.
 */
package com.quavador.export.engines;

final class WakeupLocalASRStopTask implements Runnable
  {
	 private AILocalWakeupLocalASREngine engine;
		
    WakeupLocalASRStopTask(AILocalWakeupLocalASREngine paramAILocalWakeupLocalASREngine)
    {
    	this.engine = paramAILocalWakeupLocalASREngine;
    }

    public final void run()
    {
      if (this.engine.recognizer != null)
        this.engine.recognizer.stop();
    }
  }
