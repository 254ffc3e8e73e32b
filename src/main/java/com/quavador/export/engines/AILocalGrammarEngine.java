/*
 * A singleton that builds a personal grammar output file by driving an EngineClient through one
 * TaskQueue. getInstance creates the shared static config, resource and store, and the setters
 * fill the fields and store that the queued tasks read later. init queues a task that copies the
 * resource file out of assets, fills the config and creates the client with a GrammarCallback.
 * update and cancel queue their calls behind it on the same queue. GrammarCallback passes init
 * status, errors and the parsed output path to the listener, and destory releases the queue and
 * client and clears the shared state.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.EngineConfig;
import com.quavador.resource.GrammarResource;
import com.quavador.params.GrammarStore;
import com.quavador.client.EngineClient;
import com.quavador.common.AIConstant;
import com.quavador.common.Logger;
import com.quavador.common.TaskQueue;
import com.quavador.common.Util;
import com.quavador.export.listeners.AILocalGrammarListener;
import com.quavador.speech.SpeechCallback;
import com.quavador.speech.SpeechReadyInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * <p>
 * 个人词典更新引擎，用于生成个人词典语法文件。
 * </p>
 * 
 * <pre>
 * 使用方法：
 * 
 * 1. 初始化
 * AILocalGrammarEngine engine = AILocalGrammarEngine.getInstance();
 * engine.setResFileName(ebnfFilePathName);
 * engine.setEbnf(ebnf);
 * engine.setDBable(databasePath);
 * engine.init(context, listener, appKey, productId);
 * ...
 * 
 * 2. 开始更新个人词典
 * engine.update();
 * ...
 * 
 * 3. 结束操作
 * engine.destory();
 * ...
 * </pre>
 * 
 */
public class AILocalGrammarEngine {

	/*
	 * 个人词典文件名
	 */
	public static final String OUTPUT_NAME = "local.net.bin";

	/*
	 * 配置文件
	 */
	static EngineConfig config;

	/*
	 * 语法资源
	 */
	static GrammarResource grammarResource;

	/*
	 * 个人词典语法参数
	 */
	static GrammarStore grammarStore;

	/*
	 * 资源文件名
	 */
	String resFileName;

	/*
	 * 数据库路径
	 */
	String dbPath;

	/*
	 * 用于接收命令的队列
	 */
	private TaskQueue taskQueue;

	/*
	 * Engine通信客户端
	 */
	EngineClient client;

	/*
	 * 日志标签
	 */
	public static final String TAG = AILocalGrammarEngine.class.getName();

	/*
	 * 单例模式，提供静态的唯一实例
	 */
	private static AILocalGrammarEngine instance = new AILocalGrammarEngine();

	private AILocalGrammarEngine() {
	}

	/**
	 * 单例模式，提供静态的唯一实例
	 * 
	 * @return
	 */
	public static AILocalGrammarEngine getInstance() {
		// The shared config, resource and store are created on the first call, so setters such as
		// setEbnf or setUserId called before a later getInstance() are kept. After destory() nulls
		// them, getInstance() must be called again before any setter.
		if (config == null) {
			config = new EngineConfig(false);
			grammarResource = new GrammarResource();
			grammarStore = new GrammarStore();
		}
		return instance;
	}

	/**
	 * 初始化个人词典更新引擎
	 * 
	 * @param context
	 *            应用上下文
	 * @param listener
	 *            初始化和更新监听器
	 * @param appKey
	 *            开发者key
	 * @param productId
	 *            产品Id
	 */
	public void init(final Context context,
			final AILocalGrammarListener listener, final String appKey,
			final String productId) {

		// The queue is created only here, so update and cancel called before the first init do
		// nothing, because taskQueue is still null.
		if (taskQueue == null) {
			taskQueue = new TaskQueue(TAG);
		}

		// 排入队列等待执行
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {

				@Override
				public void run() {

					// 释放上次实例资源
					if (client != null) {
						// When init is called again, the previous client is destroyed before a new
						// one is built, so the engine holds one client at a time.
						client.destroy();
						client = null;
					}

					if (client == null) {
						// 从assets中复制资源文件到资源目录
						if (!TextUtils.isEmpty(resFileName)) {
							// An empty name is only logged, and the name is still appended below
							// to build the resource path.
							Util.copyResource(context, resFileName);
						} else {
							Logger.d("QuavaDor Error", "ebnfc file name not set!");
						}

						config.setContext(context);
						config.setAppKey(appKey);
						config.setProductId(productId);
						// dbPath and resFileName are read when this task runs, not when init is
						// called, so their setters must run before the task executes.
						config.setDbPath(dbPath);
						// 设置个人词典资源
						grammarResource.setResBinPath(Util.getResourceDir(context)
								+ File.separator
								+ resFileName);
						config.setResource(grammarResource);
						client = new EngineClient(new GrammarCallback(
								listener), config);
						
						// The output path is set only when this task runs, so getOutPutFilePath
						// returns the store's earlier value until then.
						grammarStore.setOutputPath(Util.getResourceDir(context)
								+ File.separator + OUTPUT_NAME);
					}
				}
			});
		}
	}

	/**
	 * 设置ebnfc资源文件名，用于复制asset目录下该文件到资源目录
	 * 
	 * @param resFileName
	 */
	public void setResFileName(String resFileName) {
		this.resFileName = resFileName;
	}

	/**
	 * 设置更新个人词典时使用的文法
	 * @param ebnf
	 */
	public void setEbnf(String ebnf){
		grammarStore.setEbnf(ebnf);
	}
	
	/**
	 * 设置识别所用的用户数据库路径
	 * 
	 * @param dbPath
	 *            识别时使用的用户数据库。
	 */
	public void setDBable(String dbPath) {
		this.dbPath = dbPath;
	}

	/**
	 * 设置userId
	 * @param userId
	 */
	public void setUserId(String userId){
		grammarStore.setUserId(userId);
	}
	/**
	 * 开始更新个人词典
	 */
	public void update() {
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {

				@Override
				public void run() {
					// 更新个人词典
					if (client != null) {
						// The store carries the ebnf, userId and output path set earlier. Because
						// the queue runs tasks in order, an init queued first has already created
						// the client.
						client.start(grammarStore);
					}
				}
			});
		}
	}

	/**
	 * 取消更新个人词典
	 */
	public void cancel() {
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {
				@Override
				public void run() {
					if (client != null) {
						client.cancel();
					}
				}
			});
		}
	}

	/**
	 * 获取语法文件输出路径
	 */
	public String getOutPutFilePath(){
		
		// Read directly on the caller's thread, not through the queue, so the result may not yet
		// reflect a pending init.
		return grammarStore.getOutputPath();
	}
	/**
	 * 销毁相关资源
	 */
	public void destory() {
		if (taskQueue != null) {
			// The queue is released first, then the client is destroyed directly on the calling
			// thread rather than as a queued task.
			taskQueue.release();
			taskQueue = null;
		}
		if (client != null) {
			client.destroy();
			client = null;
		}
		// Clearing these statics makes the next getInstance rebuild them, which drops earlier
		// setEbnf and setUserId values.
		config = null;
		grammarResource = null;
		grammarStore = null;
	}

	/**
	 * 个人词典Engine回调，主要用于Client与Engine通信使用
	 * 
	 */
	static final class GrammarCallback implements SpeechCallback {

		private AILocalGrammarListener listener;

		public GrammarCallback(AILocalGrammarListener listener) {
			this.listener = listener;
		}

		/**
		 * Left empty: only onInit, onError and onResults reach the listener.
		 */
		@Override
		public void onBeginningOfSpeech() {

		}

		@Override
		public void onRmsChanged(float rmsdB) {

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
		public void onResults(AIResult result) {
			// Null results are dropped without any listener call.
			if (result == null) {
				return;
			}
			int type = result.getResultType();
			switch (type) {
			// Only JSON results are handled, and every other type is ignored.
			case AIConstant.AIENGINE_MESSAGE_TYPE_JSON:
				try {
					JSONObject resultObject = new JSONObject(result
							.getResultObject().toString());
					// A missing "result" key throws JSONException here, which is caught below. For
					// example, {"result":{"outputPath":"/r/local.net.bin"}} leads to
					// onUpdateCompleted("/r/local.net.bin").
					JSONObject resultJson = resultObject
							.getJSONObject("result");
					if (resultJson != null) {
						// optString returns an empty string when outputPath is absent, so the
						// listener can receive "".
						String outputPath = resultJson.optString("outputPath");
						if (listener != null) {
							listener.onUpdateCompleted(outputPath);
						}
					}

				} catch (JSONException e) {
					// Parse failures are only printed, and the listener gets no completion or
					// error call.
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		}

		@Override
		public void onReadyForSpeech(SpeechReadyInfo info) {
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onAudioData(byte[] data, long timestamp) {
		}

	}
}
