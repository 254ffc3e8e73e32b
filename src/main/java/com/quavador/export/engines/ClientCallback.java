package com.quavador.export.engines;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.speech.SpeechCallback;
import com.quavador.speech.SpeechReadyInfo;

/**
 * Receives events from the cloud client. Speech start and end, ready, RMS and error events go to
 * the engine's current listenerAdapter. Captured audio is also fed to the local engine, so both
 * recognize the same audio.
 */
class ClientCallback
    implements SpeechCallback {

  private AIASREngine engine;
  private String tag;

  ClientCallback(AIASREngine engine) {
    this.engine = engine;
    tag = ClientCallback.class.getName();
  }

  @Override
  public final void onBeginningOfSpeech() {
    engine.listenerAdapter.onBeginningOfSpeech();
  }

  @Override
  public final void onResults(AIResult result) {
    // The result is not forwarded. Only this callback's tag is passed to the adapter's check.
    engine.listenerAdapter.checkLocalTag(this.tag);
  }

  @Override
  public final void onReadyForSpeech(SpeechReadyInfo data) {
    engine.listenerAdapter.onReadyForSpeech(data);
  }

  @Override
  public final void onRmsChanged(float rmsdB) {
    engine.listenerAdapter.onRmsChanged(rmsdB);
  }

  @Override
  public final void onInit(int status) {
    engine.listenerAdapter.checkDialogTag(this.tag);
  }

  @Override
  public final void onError(AIError error) {
    engine.listenerAdapter.checkAsrTag(this.tag);
    engine.listenerAdapter.onError(error);
  }

  @Override
  public final void onAudioData(byte[] buffer, long size) {
    if (engine.localClient != null) {
      // The long size is narrowed to an int before feeding.
      engine.localClient.feedBuffer(buffer, (int) size);
    }
  }

  @Override
  public final void onEndOfSpeech() {
    engine.listenerAdapter.onEndOfSpeech();
    // Marks the end of the fed audio so the local engine can finish.
    if (engine.localClient != null) {
      engine.localClient.endFeed();
    }
  }
}
