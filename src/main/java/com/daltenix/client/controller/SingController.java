/*
 * Records from the microphone while the singing screen is started: construction wires the recorder
 * to a listener bound to this controller and turns scoring on, onStart starts recording and then
 * raises AudioLogic.isActive, and onStop and onDestroy lower the flag before stopping the
 * recorder.
 */
package com.daltenix.client.controller;

import android.app.Activity;

import cn.zenrevik.log.LogManager;
import cn.zenrevik.sing.logic.AudioLogic;

import com.daltenix.client.callback.SingRecorder;

/**
 * 唱歌界面的话筒：播放器开始时录音，停止时结束，每段音频交给SingController2打分
 *
 */
public final class SingController extends ActivityController {
	SingController2 ctlLyric;
	private SingRecorder recorder;

	public SingController(Activity activity, SingController2 ctlLyric) {
		super(activity);
		this.ctlLyric = ctlLyric;
		recorder = new SingRecorder();
		recorder.setListener(new LyricBytesListener(this));
		// 有话筒控制器时打开打分
		AudioLogic.scoreEnabled = true;
	}

	@Override
	public final void onStart() {
		super.onStart();
		recorder.startRecording();
		AudioLogic.isActive = true;
		LogManager.debug("SingController", "onStart");
	}

	@Override
	public final void onStop() {
		AudioLogic.isActive = false;
		recorder.stopRecording();
		super.onStop();
		LogManager.debug("SingController", "onStop");
	}

	@Override
	public final void onDestroy() {
		AudioLogic.isActive = false;
		// Scoring stays on across stop and start cycles and is turned off only here.
		AudioLogic.scoreEnabled = false;
		recorder.stopRecording();
		super.onDestroy();
	}
}
