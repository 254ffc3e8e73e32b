/*
 * Translates engine callbacks into AISVListener events for training, model generation and
 * detection. onResults() reads svMode, svValue and svThreshold from the JSON "result" object and
 * picks the listener method by mode. Record begin and end come from the ready-for-speech and
 * end-of-speech callbacks.
 */
package com.quavador.export.engines;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.common.AIConstant;
import com.quavador.export.listeners.AISVListener;
import com.quavador.speech.SpeechCallback;
import com.quavador.speech.SpeechReadyInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class SvListenerAdapter implements SpeechCallback {

	private AISVListener listener;

	public SvListenerAdapter(AISVListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onAudioData(byte[] audioData, long volume) {
		
	}

	@Override
	public final void onBeginningOfSpeech() {
		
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
		// Non-JSON results are ignored entirely.
		if(result.getResultType() == AIConstant.AIENGINE_MESSAGE_TYPE_JSON) {
			if (listener != null) {
				try {
					JSONObject resObj = new JSONObject(result.getResultObject().toString());
					if (resObj != null) {
						// getJSONObject throws when "result" is missing, so such a reply reaches
						// the catch and no callback fires.
						JSONObject resultObj = resObj.getJSONObject("result");
						int mode = resultObj.optInt("svMode", -1);
						int svValue = resultObj.optInt("svValue", -1);
						double threshold = resultObj.optDouble("svThreshold", -1);
						// A missing svMode defaults to -1 and hits default, producing no callback.
						switch (mode) {
							case 0:
								listener.onTrain(svValue);
								break;
							case 1:
								listener.onGenModel(svValue);
								break;
							case 2:
								// Example: svValue 0 in mode 2 reports the id held in
								// AICloudSVEngine.params; a missing svValue (-1) reports null with
								// the threshold.
								if(svValue>=0) {
									listener.onDetect(AICloudSVEngine.params.getDetectedId(), threshold);
								} else {
									listener.onDetect(null, threshold);
								}
								
								break;
							default:
								break;
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final void onReadyForSpeech(SpeechReadyInfo readyInfo) {
		if (listener != null) {
			listener.onBeginOfRecord();
		}
	}


	@Override
	public final void onEndOfSpeech() {
		if (listener != null) {
			listener.onEndOfRecord();
		}
	}

}
