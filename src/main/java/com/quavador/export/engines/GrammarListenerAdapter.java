/*
 * Adapts engine speech callbacks to an AIGrammarASRListener, passing most events through when a
 * listener is set and dropping raw audio data. Its one transformation is in onResults(), which
 * turns a final grammar-update reply into onUpdateCompleted instead of a normal result.
 */
package com.quavador.export.engines;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.export.listeners.AIGrammarASRListener;
import com.quavador.speech.SpeechCallback;
import com.quavador.speech.SpeechReadyInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class GrammarListenerAdapter implements SpeechCallback {

	private AIGrammarASRListener listener;

	public GrammarListenerAdapter(AIGrammarASRListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onBeginningOfSpeech() {
		if (listener != null) {
			listener.onBeginningOfSpeech();
		}
	}

	@Override
	public final void onAudioData(byte[] audioData, long volume) {
	}

	@Override
	public final void onRmsChanged(float rmsdB) {
		if (listener != null) {
			listener.onRmsChanged(rmsdB);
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
	public final void onResults(AIResult result) {
		if (listener != null) {
			// Only the last result is inspected; for {"result":{"result":0}} the listener gets
			// onUpdateCompleted(0) and no onResults, and the same holds for -1.
			if (result.isLast()) {
				try {
					JSONObject resObj = new JSONObject(result.getResultObject()
							.toString());
					if (resObj != null) {

						JSONObject resultObj = resObj.optJSONObject("result");
						if (resultObj != null) {
							// A missing inner "result" yields the default, which is neither 0 nor
							// -1, so the result falls through to onResults.
							if (resultObj.optInt("result", 1234) == 0) {
								listener.onUpdateCompleted(0);
								return;
							} else if (resultObj.optInt("result", 1234) == -1) {
								listener.onUpdateCompleted(-1);
								return;
							}
						}
					}

				} catch (JSONException e) {
					// A parse failure is printed, and the result is still forwarded below.
					e.printStackTrace();
				}
			}
			listener.onResults(result);
		}
	}

	@Override
	public final void onReadyForSpeech(SpeechReadyInfo readyInfo) {
		if (listener != null) {
			listener.onReadyForSpeech(readyInfo);
		}
	}

	@Override
	public final void onEndOfSpeech() {
		if (listener != null) {
			listener.onEndOfSpeech();
		}
	}

}
