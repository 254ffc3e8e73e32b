/*
 * Drives the singing screen's score and microphone display. The constructor binds views, picks the
 * system or built-in video view by decode type, and registers on EventBus. A 1012 event carrying
 * an Mtv clears the old chart and requests the new one through ListLogic, with ScoreMtvCallback
 * handling the reply. Microphone buffers passed to processAudio feed AudioLogic and post a volume
 * update through the static handler, while a RepeatingHandler runs ProgressUpdateTask between
 * onStart and onStop.
 */
package com.daltenix.client.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrevik.log.LogManager;
import cn.zenrevik.task.RepeatingHandler;
import cn.zenrevik.sing.logic.AudioLogic;

import com.common.util.CommonUtils;
import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.callback.LyricListener;
import com.daltenix.client.callback.LyricSync;
import com.daltenix.client.context.DecodeMode;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.view.widget.KwVideoView;
import com.daltenix.client.view.widget.SystemVideoView;
import com.daltenix.client.view.widget.WaveView;

import de.greenrobot.event.EventBus;

/**
 * 唱歌界面，负责控制歌词、话筒声波及歌曲音量显示
 *
 */
public final class SingController2 extends ActivityController {
	static Handler handler = new Handler();

	int totalScore = 0;

	KwVideoView kwVideoView;  // 播放器
	SystemVideoView systemVideoView;// 系统播放器

	LyricSync scoreTracker;

	WaveView waveView;//声波
	ImageView menuScoreImage; // 分数及头像
	ViewGroup scorePanel;// 当前MTV分数
	TextView singleScoreText;
	TextView totalScoreText;
	TextView singleScoreMessage;
	AudioLogic audioLogic;
	ListLogic lyricLogic; // keeps the chart request's reply handler alive (see ListLogic.lyricHandler)

	boolean useSystemPlayer = false;
	private RepeatingHandler ticker = new RepeatingHandler();
	private Runnable waveTask = new ProgressUpdateTask(this);// 声波大小及歌曲音量大小更新
	LyricListener lyricListener = new LyricEventListener(this);

	// 根据两个值的差距选择声波颜色：差距越大越偏红
	static int getWaveDrawable(SingController2 controller, double value, double reference) {
		// Green is the default; for example, value 100 against reference 55 gives a gap of 45,
		// which falls in 30 to 60 and yields yellow, while a gap above 60 gives red.
		int drawable = R.drawable.sing_record_wave_green;
		double abs = Math.abs(value - reference);
		if (abs > 60.0) {
			drawable = R.drawable.sing_record_wave_red;
		} else if (abs <= 60.0 && abs >= 30.0) {
			drawable = R.drawable.sing_record_wave_yellow;
		}
		return drawable;
	}

	public SingController2(Activity activity) {
		super(activity);
		LogManager.debug("LyricController", "LyricController");
		EventBus.getDefault().register(this);
		useSystemPlayer = DeviceAudioSetup.getDecodeType() == DecodeMode.SYSTEM;
		waveView = (WaveView) activity.findViewById(R.id.wvSingWaveView);
		// Only one of systemVideoView and kwVideoView is looked up; the other stays null for this
		// controller's lifetime.
		if (useSystemPlayer) {
			systemVideoView = (SystemVideoView) activity.findViewById(R.id.syssurface);
			} else{
				kwVideoView = (KwVideoView) activity.findViewById(R.id.surface);
			}
		
		menuScoreImage = (ImageView) activity
				.findViewById(R.id.ivSingMenuScoreMtv);
		scorePanel = (ViewGroup) activity.findViewById(R.id.llSingScore);
		singleScoreText = (TextView) activity
				.findViewById(R.id.tvSingSingleScore);
		totalScoreText = (TextView) activity.findViewById(R.id.tvSingTotalScore);
		singleScoreMessage = (TextView) activity
				.findViewById(R.id.tvSingSingleScoreMessage);
		audioLogic = new AudioLogic();

		scoreTracker = new LyricSync();
		Intent intent = activity.getIntent();
		Mtv mtvObj = (Mtv) intent.getSerializableExtra("mtv");
		// A song whose rid is empty has its score panel hidden; a missing extra leaves the panel
		// as laid out.
		if(mtvObj != null && TextUtils.isEmpty(mtvObj.rid)){
			scorePanel.setVisibility(View.GONE);
		}
	};

	/* End Initialize State*/
	// 更新评分
	public final void onEvent(Message msg) {
		// Events other than 1012 are ignored, as are 1012 events without an Mtv.
		switch (msg.what) {
		case 1012:
			Mtv mtv = (Mtv) msg.obj;
			if (mtv != null) {
				String rid = mtv.rid;
				// the previous song's chart is dropped until this one's arrives
				scoreTracker.setLyrics(null);
				waveView.setChartData(null);
				lyricLogic = new ListLogic();
				lyricLogic.getLyric(rid, new ScoreMtvCallback(this));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registration in the constructor, so no further events reach
		// a destroyed controller.
		EventBus.getDefault().unregister(this);
	}
	
	/* 分发，音频信息*/
	public final void processAudio(byte[] audio) {
		// Buffers arriving while AudioLogic.isActive is false are dropped entirely, with no
		// analysis and no volume update.
		if (AudioLogic.isActive) {
			short[] audioInt16 = CommonUtils.bytesToShortsLE(audio, 0,audio.length);
			audioLogic.feedSamples(audioInt16);
			double volume = audioLogic.calcVolume(audio);
			// The volume reaches the display through a task posted to the shared handler instead
			// of being applied in this call.
			handler.post(new VolumeUpdateTask(this, volume));
		}
	}
	/* Begin Lifecycle Mangement */
	@Override
	public final void onStart() {				
		// The wave task runs only between onStart and onStop; onStop halts the ticker before the
		// superclass stops.
		ticker.start(waveTask);
		super.onStart();
		LogManager.debug("LyricController", "onStart");
	}
	@Override
	public final void onStop() {
		ticker.stop();
		super.onStop();
		LogManager.debug("LyricController", "onStop");
	}
}
