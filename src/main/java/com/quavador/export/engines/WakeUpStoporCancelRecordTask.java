/*
 * Queued by AILocalWakeupEngine.stop(); asks the current client to stop, and does nothing when no
 * client has been created.
 */
package com.quavador.export.engines;

final class WakeUpStoporCancelRecordTask implements Runnable
  {
	private AILocalWakeupEngine engine;

    WakeUpStoporCancelRecordTask(AILocalWakeupEngine paramAILocalWakeupEngine)
    {
    	this.engine = paramAILocalWakeupEngine;
    }

    public final void run()
    {
      if (this.engine.recognizer != null)
        this.engine.recognizer.stop();
    }
  }
