/*
 * Queued by AILocalWakeupLocalASREngine.start(); runs wakeup and then offline recognition with the
 * shared speechConfig, and does nothing until init has created a client.
 */
package com.quavador.export.engines;

final class WakeupLocalASRStartTask implements Runnable
  {
	 private AILocalWakeupLocalASREngine engine;
		
    WakeupLocalASRStartTask(AILocalWakeupLocalASREngine paramAILocalWakeupLocalASREngine)
    {
    	this.engine = paramAILocalWakeupLocalASREngine;
    }

    public final void run()
    {
      if (this.engine.recognizer != null)
        this.engine.recognizer.startWakeupLocalAsr(AILocalWakeupLocalASREngine.speechConfig);
    }
  }
