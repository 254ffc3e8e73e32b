package com.quavador.export.engines;

import android.content.Context;

import com.quavador.AISampleRate;
import com.quavador.EngineConfig;
import com.quavador.client.EngineClient;
import com.quavador.common.TaskQueue;
import com.quavador.config.LocalAsrConfig;
import com.quavador.config.LocalWakeupConfig;
import com.quavador.config.WakeupLocalAsrConfig;
import com.quavador.export.listeners.AILocalWakeupASRListener;
import com.quavador.param.WakeupLocalAsrParams;

/**
 * 本地唤醒引擎和ASR，用来做唤醒成功后语音识别操作引擎 , 唤醒成功后<b>自动开始语音识别</b>，识别结果离线返回。
 */
public class AILocalWakeupLocalASREngine {
	/**
	 * Configuration is held in static fields that the task classes read when they run. Both wakeup
	 * and ASR need their own net and res bin files.
	 */
	private static String logTag = AILocalWakeupLocalASREngine.class.getName();
	
	EngineClient recognizer;
	String wakeupNetBin;
	String wakeupResBin;
	String asrNetBin;
	String asrResBin;
	String dbAble;
	
	static EngineConfig engineConfig;
	static WakeupLocalAsrConfig localAsrConfig;
	static LocalWakeupConfig wakeupConfig;
	static LocalAsrConfig asrConfig;
	static WakeupLocalAsrParams speechConfig;

	private static AILocalWakeupLocalASREngine instance = new AILocalWakeupLocalASREngine();
	private TaskQueue taskQueue;
	
	/**
	 * 创建一个识别示例
	 * @return 引擎实体
	 */
	public static AILocalWakeupLocalASREngine getInstance() {
		// All five static configs are created on the first call and again after destory(), so
		// settings made before a later getInstance() are kept, as is the instance.
		if (engineConfig == null) {
			engineConfig = new EngineConfig(false);
			localAsrConfig = new WakeupLocalAsrConfig();
			wakeupConfig = new LocalWakeupConfig();
			asrConfig = new LocalAsrConfig();
			speechConfig = new WakeupLocalAsrParams();
		}
		return instance;
	}

	private AILocalWakeupLocalASREngine() {
		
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
		localAsrConfig = null;
		wakeupConfig = null;
		asrConfig = null;
		speechConfig = null;
	}

	public void init(Context context, AILocalWakeupASRListener listener, String key, String secret) {
		// The queue is created once. Each later init() queues another init task, which replaces
		// the recognizer.
		if (taskQueue == null) {
			taskQueue = new TaskQueue(new String[]{logTag});
		}
		if (taskQueue != null) {
			taskQueue.addTask(
					new WakeupLocalASRInitTask(this, context, key, secret, listener));
		}
	}
	/**
	 * 设置ASR.net.bin的文件名
	 * @param asrNet ASR.net.bin的文件名称
	 */
	public void setASRNetBin(String asrNet) {
		// Only stored. The init task copies this asset and builds asrConfig's path from it, so
		// it must be set before init().
		this.asrNetBin = asrNet;
	}
	/**
	 * 设置ASR资源bin的文件名
	 *@param asrRes ASR资源bin的文件名称
	 */
	public void setASRResBin(String asrRes) {
		this.asrResBin = asrRes;
	}
	/**
	 * 是否开启音频采样的本地音频存储
	 * 
	 * @param able
	 *            ，"true"记录唤醒音频，"false"不记录唤醒音频
	 */
	public void setDBable(String able) {
		// Passed as "true" or "false". It is read by the init task, so it must be set before
		// init().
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
		// Needs getInstance() since the last destory(). The wakeup config and the start params get
		// the same rate.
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
	 * @param volEnabled
	 */
	public void setVolEnable(boolean volEnabled) {
		speechConfig.setVolEnable(volEnabled);
	}
	/**
	 * 设置自定义唤醒词NET bin 存放在assets目录下的bin文件名称
	 * @param wakeupNetBin
	 */
	public void setWakeupNetBin(String wakeupNetBin) {
		// Only stored. The init task copies the asset and builds the full path, so it must be set
		// before init().
		this.wakeupNetBin = wakeupNetBin;
	}
	/**
	 * 设置自定义唤醒词资源 bin 存放在assets目录下的bin文件名称
	 * @param wakeupResBin
	 */
	public void setWakeupResBin(String wakeupResBin) {
		this.wakeupResBin = wakeupResBin;
	}
	/**
	 * 开始唤醒，录音与唤醒同时开始
	 */
	public void start() {
		// Without a prior init() there is no queue, and the call is dropped.
		if (taskQueue != null) {
			taskQueue.addTask(
					new WakeupLocalASRStartTask(this));
		}
	}
	/**
	 * 停止唤醒，提前结束录音
	 */
	public void stop() {
		if (taskQueue != null) {
			taskQueue.addTask(
					new WakeupLocalASRStopTask(this));
		}
	}
}
