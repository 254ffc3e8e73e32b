package com.quavador.export.engines;

import android.content.Context;

import com.quavador.AISampleRate;
import com.quavador.EngineConfig;
import com.quavador.client.EngineClient;
import com.quavador.common.TaskQueue;
import com.quavador.config.LocalWakeupConfig;
import com.quavador.config.WakeupCloudAsrConfig;
import com.quavador.export.listeners.AILocalWakeupASRListener;
import com.quavador.param.WakeupCloudAsrParams;

/**
 * 本地唤醒引擎和ASR在线结合，用来做唤醒成功后语音识别操作引擎 , 唤醒成功后<b>自动开始语音识别</b>，识别结果在线返回。
 */
public class AILocalWakeupCloudASREngine {
	/**
	 * Configuration is held in static fields that the task classes read when they run, not when
	 * they are queued.
	 */
	private static String logTag = AILocalWakeupCloudASREngine.class.getName();
	
	EngineClient recognizer;
	String wakeupNetBin;
	String wakeupResBin;
	String dbAble;
	
	static EngineConfig engineConfig;
	static LocalWakeupConfig wakeupConfig;
	static WakeupCloudAsrConfig cloudAsrConfig;
	static WakeupCloudAsrParams speechConfig;

	private static AILocalWakeupCloudASREngine instance = new AILocalWakeupCloudASREngine();
	private TaskQueue taskQueue;
	
	/**
	 * 创建一个识别示例
	 * @return 引擎实体
	 */
	public static AILocalWakeupCloudASREngine getInstance() {
		// The static configs are created on the first call and again after destory(). Settings made
		// before a later getInstance() are kept, as is the single instance.
		if (engineConfig == null) {
			engineConfig = new EngineConfig(false);
			cloudAsrConfig = new WakeupCloudAsrConfig();
			wakeupConfig = new LocalWakeupConfig();
			speechConfig = new WakeupCloudAsrParams();
		}
		return instance;
	}
	
	private AILocalWakeupCloudASREngine() {
	}

	/**
	 * 销毁引擎
	 */
	public void destory() {
		// Afterwards the static configs are null, so setters throw until getInstance() is called
		// again. start() and stop() do nothing until init().
		if (taskQueue != null) {
			taskQueue.release();
			taskQueue = null;
		}
		if (recognizer != null) {
			recognizer.destroy();
			recognizer = null;
		}
		engineConfig = null;
		cloudAsrConfig = null;
		wakeupConfig = null;
		speechConfig = null;
	}

	public void init(Context context, AILocalWakeupASRListener listener, String key, String secret) {
		// The queue is created on the first init() and reused. Each later init() queues another
		// init task, which replaces the recognizer.
		if (taskQueue == null) {
			taskQueue = new TaskQueue(new String[]{logTag});
		}
		if (taskQueue != null) {
			taskQueue.addTask(
					new WakeupASRInitTask(this, context, key, secret, listener));
		}
	}
	/**
	 * 是否开启音频采样的本地音频存储
	 * 
	 * @param able
	 *            ，"true"记录唤醒音频，"false"不记录唤醒音频
	 */
	public void setDBable(String able) {
		// Passed as a string, "true" or "false". It is read only by the init task, so it must be
		// set before init().
		this.dbAble = able;
	}
	/**
	 * （目前不可用）
	 */
	public void setData(byte[] data) {

	}
	/**
	 * （目前不可用）对于`setData()`接口输入的音频数据是否采取限速输入策略
	 * 
	 * @param isSimulateSpeed 未使用
	 */
	public void setIsSimulateSpeed(boolean isSimulateSpeed) {

	}
	
	/**
	 * 设置wakeup/ASR引擎的采样率
	 * @param sampleRate 采样率参数
	 */
	public void setSampleRate(AISampleRate sampleRate) {
		// Needs getInstance() since the last destory(). The same rate goes to the wakeup config
		// and to the start params so the two agree.
		wakeupConfig.setSampleRate(sampleRate);
		speechConfig.setSampleRate(sampleRate);
	}

	/**
	 * 设置唤醒成功后是否自动停止录音
	 * @param isStop true，直接返回结果
	 *  false，当无语音时，录音并不会结束，必须调stop()方法
	 */
	public void setStopOnWakeupSuccess(boolean isStop) {
		speechConfig.setStopOnWakeupSuccess(isStop);
	}
	/**
	 * （目前不可用）是否使用自定义的模拟库
	 * 
	 * @param isUseMock
	 */
	public void setUseMock(boolean isUseMock) {
	
	}

	/**
	 * 自定义用户名
	 *
	 * @param id
	 */
	public void setUserId(String id) {
		speechConfig.setUserId(id);
	}
	/**
	 * 是否保存录音音频
	 * @param volEnable
	 */
	public void setVolEnable(boolean volEnable) {
		speechConfig.setVolEnable(volEnable);
	}
	/**
	 * 设置自定义唤醒词NET bin 存放在assets目录下的bin文件名称
	 * @param wakeupNet wakeup 
	 */
	public void setWakeupNetBin(String wakeupNet) {
		// Only the file name is stored. The init task copies it out of assets and builds the full
		// path, so it must be set before init().
		wakeupNetBin = wakeupNet;
	}
	/**
	 * 设置自定义唤醒词资源 bin 存放在assets目录下的bin文件名称
	 * @param  wakeupRes wakeup
	 */
	public void setWakeupResBin(String wakeupRes) {
		wakeupResBin = wakeupRes;
	}
	/**
	 * 开始唤醒，录音与唤醒同时开始
	 */
	public void start() {
		// Without a prior init() there is no queue, and the call is dropped.
		if (taskQueue != null) {
			taskQueue.addTask(
					new WakeupASRStartTask(this));
		}
	}
	/**
	 * 停止唤醒，提前结束录音
	 */
	public void stop() {
		if (taskQueue != null) {
			taskQueue.addTask(
					new WakeupASRStopTask(this));
		}
	}
}
