/*
 * Passes events to the AIASRListener of the combined cloud and local engine, skipping them when
 * the listener is null. It also offers three tag checks that ClientCallback and LocalCallback call
 * with their own class name for results, init and error events. Speech start, ready, RMS, end and
 * error reach the listener here only through ClientCallback.
 */
package com.quavador.export.engines;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.export.listeners.AIASRListener;
import com.quavador.speech.SpeechCallback;
import com.quavador.speech.SpeechReadyInfo;

final class ListenerAdapter
    implements SpeechCallback {

  /**
   * Fixed for the adapter's life. AIASREngine makes a new adapter on every init instead of
   * changing this field.
   */
  private AIASRListener listener;

  public ListenerAdapter(AIASRListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onBeginningOfSpeech() {
    if (listener != null) {
      listener.onBeginningOfSpeech();
    }
  }

  @Override
  public final void onReadyForSpeech(SpeechReadyInfo data) {
    if (listener != null) {
      listener.onReadyForSpeech(data);
    }
  }

  @Override
  public final void onRmsChanged(float rmsdB) {
    if (listener != null) {
      listener.onRmsChanged(rmsdB);
    }
  }

  @Override
  public final void onResults(AIResult result) {
    if (listener != null) {
      listener.onResults(result);
    }
  }

  @Override
  public final void onInit(int status) {
    if (listener != null) {
      listener.onInit(status);
    }
  }

  @Override
  public final void onError(AIError error) {
    if (listener != null) {
      listener.onError(error);
    }
  }

  @Override
  public final void onAudioData(byte[] buffer, long size) {
  }

  @Override
  public final void onEndOfSpeech() {
    if (listener != null) {
      listener.onEndOfSpeech();
    }
  }

  // The tag of the calling source is only compared; no source-specific handling follows.
  public final void checkAsrTag(String type) {
    // Each check holds this adapter's monitor while comparing. The tag must be non-null because
    // equals is called on it, and both callbacks pass their class name.
    synchronized (this) {
      if (type.equals(ClientCallback.class.getName())) {
      }
      if (type.equals(LocalCallback.class.getName())) {
      }
    }
  }

  public final void checkDialogTag(String type) {
    synchronized (this) {
      if (type.equals(ClientCallback.class.getName())) {
      }
      if (type.equals(LocalCallback.class.getName())) {
      }
    }
  }

  public final void checkLocalTag(String type) {
    synchronized (this) {
      if (type.equals(ClientCallback.class.getName())) {
      }
      if (type.equals(LocalCallback.class.getName())) {
      }
    }
  }
}
