/*
 * Posted by LyricEventListener at the end of each line. It shows the score for the line just sung
 * and the running total. Scores come from the controller's audioLogic, reached through the
 * listener. Nothing happens while scoring is off or audioLogic is null.
 */
package com.daltenix.client.controller;

import cn.zenrevik.sing.logic.AudioLogic;

final class ScoreDisplayTask implements Runnable {
	private LyricEventListener listener;
	
	ScoreDisplayTask(LyricEventListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void run() {

		if (AudioLogic.scoreEnabled
				&& this.listener.controller.audioLogic != null) {
			int intScore = listener.controller.audioLogic.getSentenceScore();
			this.listener.controller.singleScoreText.setText(String
					.valueOf(intScore));
			// The message bands are 85 and up, 70–84, 60–69, 30–59 and below 30. For example, a
			// score of 72 falls in the 70 band, and 29 gets the last message.
			if (intScore >= 85) {
				this.listener.controller.singleScoreMessage
						.setText("(太棒了！)");
			} else if (intScore >= 70) {
				this.listener.controller.singleScoreMessage
						.setText("(看好你哦!)");
			} else if (intScore >= 60) {
				this.listener.controller.singleScoreMessage
						.setText("(加油加油！)");
			} else if (intScore >= 30) {
				this.listener.controller.singleScoreMessage
						.setText("(要努力呀！)");
			} else {
				this.listener.controller.singleScoreMessage
						.setText("(雷死了!)");
			}
			// The total score is stored in totalScore and then shown.
			this.listener.controller.totalScore = listener.controller.audioLogic.getTotalScore();
			this.listener.controller.totalScoreText.setText(String
					.valueOf(this.listener.controller.totalScore));
		}
	
	}
}
