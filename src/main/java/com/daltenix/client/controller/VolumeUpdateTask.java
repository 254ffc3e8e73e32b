/*
 * Updates the recording wave view from one microphone volume sample. The wave image comes from
 * SingController2.getWaveDrawable using the current word's order, or is the green wave when no
 * word is current. The wave volume is the sample truncated to an int, or 0 when the saved
 * microphone volume is 0.
 */
package com.daltenix.client.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltenix.client.R;
import com.daltenix.client.chart.Token;

final class VolumeUpdateTask implements Runnable {
	private SingController2 controller;
	private double volume;
	
	VolumeUpdateTask(SingController2 controller, double volume) {
		this.controller = controller;
		this.volume = volume;
	}
	
	@Override
	public void run() {

		int wavePicId = R.drawable.sing_record_wave_green;

		Token token = controller.scoreTracker.getCurrentWord();
		if (token != null) {
			wavePicId = SingController2.getWaveDrawable(controller, volume, token.getOrder());
		}

		SharedPreferences sp = controller.activity.getSharedPreferences("kuwoTV",
				Context.MODE_PRIVATE);
		// 0.8 applies when no microphone volume has been saved; the preferences are read on every
		// run.
		float micVolume = sp.getFloat("microphoneVolume", 0.8f);
		if (micVolume == 0) {
			controller.waveView.setVolume(0);
		} else {
			// Example: a sample of 63.7 sets the volume to 63.
			controller.waveView.setVolume((int) volume);
		}

		controller.waveView.setWaveImage(wavePicId);
		
	}
}
