package com.quavador.export.engines;

import android.content.Context;

import com.quavador.AISampleRate;
import com.quavador.EngineConfig;
import com.quavador.client.EngineClient;
import com.quavador.common.TaskQueue;
import com.quavador.config.LocalWakeupConfig;
import com.quavador.export.listeners.AILocalWakeupListener;
import com.quavador.param.LocalWakeupParams;

/**
 * 本地唤醒引擎，用来做唤醒操作引擎。
 */
public class AILocalWakeupEngine {
	/**
	 * Configuration is held in static fields that the task classes read when they run.
	 */
	private static String logTag = AILocalWakeupEngine.class.getName();
	
	EngineClient recognizer;
	String netBin;
	String resBin;
	String dbAble;
	
	static EngineConfig engineConfig;
	static LocalWakeupConfig wakeupConfig;
	static LocalWakeupParams speechConfig;

	private static AILocalWakeupEngine instance = new AILocalWakeupEngine();
	private TaskQueue taskQueue;
	
	/**
	 * 创建一个识别示例
	 * @return 引擎实体
	 */
	public static AILocalWakeupEngine getInstance() {
		// The static configs are created on the first call and again after destory(), so settings
		// made before a later getInstance() are kept, as is the instance.
		if (engineConfig == null) {
			engineConfig = new EngineConfig(false);
			wakeupConfig = new LocalWakeupConfig();
			speechConfig = new LocalWakeupParams();
		}
		return instance;
	}

	private AILocalWakeupEngine() {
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
		wakeupConfig = null;
		speechConfig = null;
	}

	public void init(Context context, AILocalWakeupListener listener, String key, String secret) {
		// The queue is created once. Each later init() queues another init task, which replaces
		// the recognizer.
		if (taskQueue == null) {
			taskQueue = new TaskQueue(new String[]{logTag});
		}
		if (taskQueue != null) {
			taskQueue.addTask(
					new WakeupInitTask(this, context, key, secret, listener));
		}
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
	 * 设置自定义唤醒词NET bin 存放在assets目录下的bin文件名称
	 * @param netBin bin文件名
	 */
	public void setNetBin(String netBin) {
		// The bare name also goes into wakeupConfig, but the init task overwrites it with the full
		// resource path. The name must be set before init() so the file gets copied.
		this.netBin = netBin;
		wakeupConfig.setNetBin(netBin);
	}
	/**
	 * 设置自定义唤醒词资源 bin 存放在assets目录下的bin文件名称
	 * @param resBin bin文件名
	 */
	public void setResBin(String resBin) {
		this.resBin = resBin;
		wakeupConfig.setResBin(resBin);
	}
	/**
	 * 设置唤醒引擎的采样率
	 * 
	 * @param rate 8k/16k
	 */
	public void setSampleRate(AISampleRate rate) {
		// Needs getInstance() since the last destory(). The config and the start params get the
		// same rate.
		wakeupConfig.setSampleRate(rate);
		speechConfig.setSampleRate(rate);
	}
	/**
	 * 设置自动停止模式,即在唤醒停止录音
	 * @param stop
	 */
	public void setStopOnWakeupSuccess(boolean stop) {
		speechConfig.setStopOnWakeupSuccess(stop);
	}
	/**
	 * （目前不可用）是否使用自定义的模拟库
	 * 
	 * @param isUseMock
	 */
	public void setUseMock(boolean isUseMock) {

	}

	/**
	 * 是否使用本地服务
	 * @param use true为使用
	 */
	public void setUseService(boolean use) {
		// Applied to engineConfig, the config the init task hands to the client.
		engineConfig.setUseService(use);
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
	 * 设置唤醒返回模式
	 * @param mode
	 */
	public void setWakeupRetMode(int mode) {
		wakeupConfig.setWakeupRetMode(mode);
	}
	/**
	 * 开始唤醒，录音与唤醒同时开始
	 */
	public void start() {
		// Without a prior init() there is no queue, and the call is dropped.
		if (taskQueue != null) {
			taskQueue.addTask(
					new WakeUpStartRecordTask(this));
		}
	}
	/**
	 * 停止唤醒，提前结束录音
	 */
	public void stop() {
		if (taskQueue != null) {
			taskQueue.addTask(
					new WakeUpStoporCancelRecordTask(this));
		}
	}
}
