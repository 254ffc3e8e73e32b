/*
 * Handles the result of loading a song's scoring chart for SingController2. Each failure callback,
 * and a null result, shows the disabled score icon and hides the score panel. A ChartData result,
 * while scoring is enabled, goes to the wave view and to audioLogic.scoreInit with 44100, 2 and
 * the chart's ratio. The chart then goes to the score tracker along with the controller's lyric
 * listener, and the active score icon is shown.
 */
package com.daltenix.client.controller;

import android.view.View;

import cn.zenrevik.sing.logic.AudioLogic;

import com.daltenix.client.R;
import com.daltenix.client.callback.ResultCallback;
import com.daltenix.client.chart.ChartData;

final class ScoreMtvCallback extends ResultCallback {
	private SingController2 controller;
	
	ScoreMtvCallback(SingController2 controller) {
		this.controller = controller;
	}
	
	@Override
	public void onFailure() {
		controller.menuScoreImage.setImageResource(R.drawable.score_mtv_disable);
		controller.scorePanel.setVisibility(View.GONE);
	}
	
	@Override
	public void onResult(Object result) {
		if (result != null) {
			// Any non-null result is cast to ChartData. With scoring off, the result is then
			// ignored and the icon and panel stay as they were.
			ChartData chartData = (ChartData) result;
			// Scoring is set up only while AudioLogic.scoreEnabled is on.
			if (AudioLogic.scoreEnabled) {
				controller.waveView.setChartData(chartData);
				controller.audioLogic.scoreInit(44100, 2, chartData.getRatio());
				controller.scoreTracker.setLyrics(chartData);
				controller.scoreTracker.setListener(controller.lyricListener);
				controller.menuScoreImage.setImageResource(R.drawable.score_mtv_selector);
			}
			
		}else {
			// A null result (no usable chart) disables the icon and hides the panel.
			controller.menuScoreImage.setImageResource(R.drawable.score_mtv_disable);
			controller.scorePanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(Throwable t) {
		controller.menuScoreImage.setImageResource(R.drawable.score_mtv_disable);
		controller.scorePanel.setVisibility(View.GONE);
	}
	
	@Override
	public void onFailure(Throwable t, String strMsg) {
		controller.menuScoreImage.setImageResource(R.drawable.score_mtv_disable);
		controller.scorePanel.setVisibility(View.GONE);
	}
}
