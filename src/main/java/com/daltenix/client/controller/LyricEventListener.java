/*
 * Links lyric line events to scoring in SingController2. The start of a line hands the segment's
 * values and weights to audioLogic when scoring is enabled. The end of a line posts a
 * ScoreDisplayTask to the controller's handler, and that task updates the score views.
 */
package com.daltenix.client.controller;

import cn.zenrevik.log.LogManager;
import cn.zenrevik.sing.logic.AudioLogic;

import com.daltenix.client.callback.LyricListener;
import com.daltenix.client.chart.Segment;

final class LyricEventListener implements LyricListener {
	/**
	 * Package-visible so that ScoreDisplayTask can reach the controller through this listener.
	 */
	final SingController2 controller;
	
	LyricEventListener(SingController2 controller) {
		this.controller = controller;
	}
	
	@Override
	public void onLineChanged(Segment segment) {
		LogManager.verbose("LyricController", "onSentenceStart");
		if (AudioLogic.scoreEnabled) {
			controller.audioLogic.startSentence(segment.getValues(), segment.getWeights());
		}
	}

	@Override
	public void onLineEnd() {
		LogManager.verbose("LyricController", "onSentenceEnd");
		controller.handler.post(new ScoreDisplayTask(this));
	}
}
