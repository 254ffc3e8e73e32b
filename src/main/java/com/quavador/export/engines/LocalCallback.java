/*
 * Receives events from the local SpeechEngine of the combined engine. Results, init and error are
 * overridden, and each passes this class's name as a tag to a check on the engine's current
 * listenerAdapter. Events not overridden here fall to SpeechCallbackAdapter, and none of the three
 * overridden events are sent on to the listener.
 */
package com.quavador.export.engines;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.speech.SpeechCallbackAdapter;

class LocalCallback
    extends SpeechCallbackAdapter {

  private AIASREngine engine;
  /**
   * Compared in ListenerAdapter's checks against LocalCallback's class name.
   */
  private String tag = LocalCallback.class.getName();

  LocalCallback(AIASREngine engine) {
    this.engine = engine;
  }

  /**
   * Results go to checkLocalTag, init to checkDialogTag and errors to checkAsrTag, the same
   * mapping that ClientCallback uses.
   */
  @Override
  public final void onResults(AIResult result) {

    engine.listenerAdapter.checkLocalTag(this.tag);
  }

  @Override
  public final void onInit(int status) {
    engine.listenerAdapter.checkDialogTag(this.tag);
  }

  @Override
  public final void onError(AIError error) {
    engine.listenerAdapter.checkAsrTag(this.tag);
  }
}
