/*
 * Converts SpeechCallback events into AILocalWakeupASRListener calls for the
 * wakeup-plus-offline-recognition engine. Speech boundaries, volume, errors and init state are
 * relayed when a listener is set. Results are split on isLast(): an intermediate JSON result
 * becomes an onWakeup call carrying the parsed score and word, and the last JSON result goes whole
 * to onAsrResult. Audio data and ready events are ignored.
 */
package com.quavador.export.engines;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.AIConstant;
import com.quavador.export.listeners.AILocalWakeupASRListener;
import com.quavador.speech.SpeechCallback;
import com.quavador.speech.SpeechReadyInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class WakeupLocalAsrListenerAdapter implements SpeechCallback
{
  private AILocalWakeupASRListener listener;

  public WakeupLocalAsrListenerAdapter(AILocalWakeupASRListener listener)
  {
    this.listener = listener;
  }

  @Override
  public final void onBeginningOfSpeech()
  {
    if (this.listener != null)
      this.listener.onBeginningOfSpeech();
  }

  @Override
  public final void onEndOfSpeech()
  {
    if (this.listener != null)
      this.listener.onEndOfSpeech();
  }

  @Override
  public final void onRmsChanged(float volume)
  {
    if (this.listener != null)
      this.listener.onRmsChanged(volume);
  }

  @Override
  public final void onError(AIError err)
  {
    if (this.listener != null)
      this.listener.onError(err);
  }

  @Override
  public final void onInit(int state)
  {
    if (this.listener != null)
      this.listener.onInit(state);
  }

  @Override
  public final void onResults(AIResult result)
  {
    JSONObject jo;
    // Only the final result counts as recognition output; any earlier JSON result is read as a
    // wakeup, and non-JSON results are discarded.
    if (result.isLast()) {
      if ((result.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) && (this.listener != null)) {
        this.listener.onAsrResult(result);
      }
    }
    else if (result.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
      try {
        jo = new JSONObject(result.getResultObject().toString());
        // If wakeupValue or wakeupWord is missing inside result, they fall back to 0 and an empty
        // string instead of failing.
        int wakeupValue = jo.optJSONObject("result").optInt("wakeupValue");
        String wakeupWord = jo.optJSONObject("result").optString("wakeupWord");
        if (this.listener != null)
          this.listener.onWakeup(wakeupValue, wakeupWord);
      }
      catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

@Override
public void onAudioData(byte[] data, long totalBytes) {
	
}

@Override
public void onReadyForSpeech(SpeechReadyInfo paramSpeechReadyInfo) {
	
}
}
