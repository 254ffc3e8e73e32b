/*
 * Turns a JSON response into at most one message dialog or update prompt on ItemListActivity, and
 * into a cache on/off switch. A prompt with stop=1 is always shown. Other prompts are shown once
 * per id, tracked in the PROMPT_ID preference. Malformed JSON skips everything, the cache switch
 * included.
 */
package com.daltenix.client.view.activity;

import com.common.util.CommonUtils;
import com.daltenix.client.callback.ResultCallback;
import com.daltenix.client.utils.CacheFiles;

import org.json.JSONException;
import org.json.JSONObject;

final class PromptResponseCallback extends ResultCallback {
	private ItemListActivity activity;

	private PromptResponseCallback(ItemListActivity activity) {
		this.activity = activity;
	}

	PromptResponseCallback(ItemListActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void onResult(Object result) {
		handleResponse((String) result);
	}

	public final void handleResponse(String response) {
		try {
			JSONObject jsonRes = new JSONObject(response);
			JSONObject jsonPrompt = jsonRes.optJSONObject("prompt");
			JSONObject jsonUpdate = jsonRes.optJSONObject("update");
			// A missing cache key counts as "1", so caching stays enabled unless the response says
			// otherwise.
			String cache = jsonRes.optString("cache", "1");
			if (jsonPrompt != null) {
				if (jsonPrompt.optInt("stop") == 1) {
					activity.showMessageDialog(jsonPrompt.optString("message"), 1, jsonUpdate);
				} else {
					// A prompt is shown only once per id
					int showedID = CommonUtils.getPrefInt("PROMPT_ID", 0);
					int promptID = jsonPrompt.optInt("id");
					// Example: with stored PROMPT_ID 5, an incoming id 5 shows only the update
					// prompt, if any, while id 6 stores 6 and shows the message. A prompt without
					// an id reads as 0, the same as the default.
					if (showedID != promptID) {
						CommonUtils.putPrefInt("PROMPT_ID", promptID).commit();
						activity.showMessageDialog(jsonPrompt.optString("message"), 0, jsonUpdate);
					} else {
						if (jsonUpdate != null) {
							activity.showUpdatePrompt(jsonUpdate);
						}
					}
				}
			} else if (jsonUpdate != null) {
				activity.showUpdatePrompt(jsonUpdate);
			}

			if ("1".equals(cache)) {
				CacheFiles.setEnabled(true);
			} else {
				CacheFiles.setEnabled(false);
			}

		} catch (JSONException e) {
		}
	}
}
