package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.EngineConfig;
import com.quavador.resource.TTSResource;
import com.quavador.params.TTSParams;
import com.quavador.common.Logger;
import com.quavador.common.TaskQueue;
import com.quavador.common.Util;
import com.quavador.tts.TTSCallback;
import com.quavador.tts.TTSEngine;
import com.quavador.export.listeners.AITTSListener;

import java.io.File;

/**
 * <p>
 * 语音合成引擎，支持中英文。
 * 
 * <pre>
 * 使用方法：
 * 
 * 1. 初始化
 * AILocalTTSEngine engine = AILocalTTSEngine.getInstance();
 * setResource(ResName, CombinedBin);
 * setLanguage(0);
 * setSavePath(GenPath);
 * init(context, listener, appKey, productId);
 * ...
 * 
 * 2. 开始播放
 * ...
 * speak(content);
 * ...
 * 
 * 3. 结束操作
 * stop();
 * ...
 * destory();
 * ...
 * </pre>
 * 
 * 
 */
public class AILocalTTSEngine {
	/*
	 * 日志标签
	 */
	private static String TAG = AILocalTTSEngine.class.getName();

	/*
	 * 单例模式，提供静态的唯一实例
	 */
	private static AILocalTTSEngine instance = new AILocalTTSEngine();

	/*
	 * 引擎配置
	 */
	static EngineConfig config;

	/*
	 * 合成资源
	 */
	static TTSResource ttsResource;

	/*
	 * 合成参数
	 */
	static TTSParams ttsParams;

	/*
	 * 用于接收命令的队列
	 */
	private TaskQueue taskQueue;

	/*
	 * 合成引擎
	 */
	TTSEngine ttsEngine;

	/*
	 * 资源文件名
	 */
	String resourceName;

	/*
	 * 资源bin文件名
	 */
	String resBinName;

	/*
	 * 数据库路径
	 */
	String dbPath;

	/*
	 * 音频保存路径
	 */
	String savePath;

	/**
	 * 单例模式，提供唯一实例
	 * 
	 * @return
	 */
	public static AILocalTTSEngine getInstance() {
		// The shared config, resource and params are created on the first call, so setters such as
		// setLanguage called before a later getInstance() are kept, and this must be called again
		// after destory().
		if (config == null) {
			config = new EngineConfig(false);
			ttsResource = new TTSResource();
			ttsParams = new TTSParams();
		}
		return instance;
	}

	private AILocalTTSEngine() {

	}

	/**
	 * 初始化语音合成引擎
	 * 
	 * @param context
	 *            应用上下文
	 * @param listener
	 *            初始化和合成监听器
	 * @param appKey
	 *            开发者key
	 * @param productId
	 *            产品Id
	 */
	public void init(final Context context, final AITTSListener listener,
			final String appKey, final String productId) {

		// The queue only exists after the first init(), so speak, pause, stop and resume are
		// ignored before init() and after destory().
		if (taskQueue == null) {
			taskQueue = new TaskQueue(TAG);
		}
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {

				@Override
				public void run() {

					// 释放上次实例资源
					if (ttsEngine != null) {
						// A repeated init destroys the previous engine first, so only one
						// TTSEngine is live at a time.
						ttsEngine.destroy();
						ttsEngine = null;
					}

					if (ttsEngine == null) {
						// 从assets中复制资源文件到资源目录
						if (!TextUtils.isEmpty(resourceName)) {
							// The copy runs before the resource path below is built, because that
							// path points into the resource directory. Without a name, only a
							// debug line is logged.
							Util.copyResource(context, resourceName, true);
						} else {
							Logger.d("QuavaDor Error", "tts zip file name not set!");
						}
						config.setContext(context);
						config.setAppKey(appKey);
						config.setProductId(productId);
						config.setDbPath(dbPath);
						ttsResource.setResBinPath(Util.getResourceDir(context)
								+ File.separator + resBinName);
						config.setResource(ttsResource);
						ttsEngine = new TTSEngine(context, config);

						// 设置保存音频路径
						ttsEngine.setSavePath(savePath);
						ttsEngine.setListener(new TTSListenerAdapter(listener));
					}
				}
			});
		}
	}

	/**
	 * 设置所用的用户数据库路径
	 * 
	 * @param dbPath
	 *            使用的用户数据库。
	 */
	public void setDBable(String dbPath) {
		this.dbPath = dbPath;
	}

	/**
	 * 0:中文，1:英文，其他按中文处理
	 * 
	 * @param language
	 */
	public void setLanguage(int language) {
		// Any value other than 1 selects the Chinese module, but the raw value is still passed to
		// the params. For example, 2 gives "cn.sent.syn" with language 2.
		switch (language) {
		case 0:
			ttsResource.setSynthModule("cn.sent.syn");
			break;
		case 1:
			ttsResource.setSynthModule("en.syn");
			break;
		default:
			ttsResource.setSynthModule("cn.sent.syn");
			break;
		}
		ttsParams.setLanguage(language);
	}

	/**
	 * 设置合成语音播放速度
	 * 
	 * @param speechRate
	 */
	public void setSpeechRate(float speechRate) {
		ttsParams.setSpeechRate(speechRate);
	}

	/**
	 * 设置资源名
	 * 
	 * @param resourceName
	 *            资源名
	 * @param resBinName
	 *            资源bin文件名
	 */
	public void setResource(String resourceName, String resBinName) {
		this.resourceName = resourceName;
		this.resBinName = resBinName;
	}

	/**
	 * 设置保存音频路径
	 * 
	 * @param path
	 *            音频保存路径
	 */
	public void setSavePath(String path) {
		savePath = path;
		// If the engine already exists, the path is applied immediately on the caller's thread,
		// not through the queue. Otherwise init applies it.
		if (ttsEngine != null) {
			ttsEngine.setSavePath(path);
		}
	}

	/**
	 * 设置UserId
	 * 
	 * @param userId
	 *            用户Id，集成方自定义
	 */
	public void setUserId(String userId) {
		ttsParams.setUserId(userId);
	}

	/**
	 * 播放合成语音
	 * 
	 * @param content
	 *            须合成语音的文本
	 */
	public void speak(final String content) {
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {
				@Override
				public void run() {
					// The text is set inside the task, so queued speak() calls each synthesize
					// their own text, in order.
					ttsParams.setRefText(content);
					if (ttsEngine != null) {
						ttsEngine.speak(ttsParams);
					}
				}
			});
		}

	}

	/**
	 * 暂停播放
	 */
	public void pause() {
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {

				@Override
				public void run() {
					if (ttsEngine != null) {
						ttsEngine.pause();
					}
				}
			});
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {

				@Override
				public void run() {
					if (ttsEngine != null) {
						ttsEngine.stop();
					}
				}
			});
		}
	}

	/**
	 * 继续播放
	 */
	public void resume() {
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {

				@Override
				public void run() {
					if (ttsEngine != null) {
						ttsEngine.resume();
					}
				}
			});
		}
	}

	/**
	 * 设置是否使用服务
	 * 
	 * @param useService
	 */
	public void setUseService(boolean useService) {
		// The config is handed to TTSEngine in init, so set this before init().
		config.setUseService(useService);
	}
	/**
	 * 销毁相关资源
	 */
	public void destory() {
		// Runs immediately on the caller's thread, not through the queue.
		if (taskQueue != null) {
			taskQueue.release();
			taskQueue = null;
		}
		if(ttsEngine != null){
			ttsEngine.destroy();
			ttsEngine = null;
		}
		config = null;
		ttsParams = null;
		ttsResource = null;
	}

	/**
	 * 语音合成Engine回调，转发给AITTSListener
	 * 
	 */
	static final class TTSListenerAdapter implements TTSCallback {

		/**
		 * Forwards engine callbacks to the listener and drops them when it is null.
		 */
		private AITTSListener listener;

		public TTSListenerAdapter(AITTSListener listener) {
			this.listener = listener;
		}

		@Override
		public void onReady() {
			if (null != listener) {
				listener.onReady();
			}
		}

		@Override
		public void onInit(int status) {
			if (null != listener) {
				listener.onInit(status);
			}
		}

		@Override
		public void onError(AIError error) {
			if (null != listener) {
				listener.onError(error);
			}
		}

		@Override
		public void onCompletion() {
			if (null != listener) {
				listener.onCompletion();
			}
		}

	}
}
