/*
 * Handles one speech-recognition session shown in a dialog. onResults hands the words to
 * PinyinOrderController for a search, and onError shows a toast asking to speak again. Both
 * dismiss the dialog, and this object, as its dismiss listener, then releases the recognizer. The
 * other recognition callbacks do nothing.
 */
package com.daltenix.client.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.daltenix.client.utils.ToastUtils;

/**
 * 语音搜索: the first words heard are searched; nothing heard asks to say it again. The dialog
 * closes after either, or with BACK, and its closing stops the recognizer.
 */
final class VoiceSearchListener implements RecognitionListener, DialogInterface.OnDismissListener {
	private PinyinOrderController controller;
	private AlertDialog dialog;
	private SpeechRecognizer recognizer;

	VoiceSearchListener(PinyinOrderController controller, AlertDialog dialog, SpeechRecognizer recognizer) {
		this.controller = controller;
		this.dialog = dialog;
		this.recognizer = recognizer;
	}

	@Override
	public void onResults(Bundle results) {
		// Only the first, most likely hypothesis of the result list is searched.
		String words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION).get(0);
		// Dismissing triggers onDismiss below, so the recognizer is released and no further
		// results are expected after this one.
		dialog.dismiss();
		controller.hideHotKeywordView();
		controller.loadSearchResultListFirstByGeneral(words);
	}

	@Override
	public void onError(int error) {
		dialog.dismiss();
		ToastUtils.showToast("没有听清，请再说一遍", false);
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// cancel ends any listening still in progress, then destroy frees the recognizer, which
		// cannot be used again afterwards.
		recognizer.cancel();
		recognizer.destroy();
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
	}

	@Override
	public void onBeginningOfSpeech() {
	}

	@Override
	public void onRmsChanged(float rmsdB) {
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
	}
}
