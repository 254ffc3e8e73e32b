package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AIError;
import com.quavador.AIResult;
import com.quavador.AISampleRate;
import com.quavador.EngineConfig;
import com.quavador.resource.SVResource;
import com.quavador.params.SVParams;
import com.quavador.client.EngineClient;
import com.quavador.common.AIConstant;
import com.quavador.common.TaskQueue;
import com.quavador.common.Util;
import com.quavador.export.listeners.AISVListener;
import com.quavador.speech.SpeechCallback;
import com.quavador.speech.SpeechReadyInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 声纹识别引擎，支持声纹注册和声纹识别
 * </p>
 * 
 * <pre>
 * 使用方法之【声纹注册】：
 * 
 * 1. 初始化
 * AILocalSVEngine engine = AILocalSVEngine.getInstance();
 * engine.setResBin(resbinFileName);
 * engine.init(context, listener, appKey, productId);
 * ...
 * 
 * 2. 开始注册模型
 * engine.startTrain(modelname);
 * engine.genModel();
 * ...
 * 
 * 3. 结束操作
 * engine.destory();
 * ...
 * </pre>
 * 
 * <pre>
 * 使用方法之【声纹识别】：
 * 1. setSVModelDir(); // 设置保存声纹模型的目录
 * startDetectAll(); // 识别目录下的所有声纹模型
 * startDetect(models); // 指定声纹模型进行识别
 * ...
 * 2. destory();
 * ...
 * </pre>
 * 
 */
public class AILocalSVEngine {
	/*
	 * 日志标签
	 */
	private static String TAG = AILocalSVEngine.class.getName();

	/*
	 * 单例模式，提供静态的唯一实例
	 */
	private static AILocalSVEngine instance = new AILocalSVEngine();
	

	/*
	 * 声纹结果回调
	 */
	AISVListener listener;

	/*
	 * 用于接收命令的队列
	 */
	private TaskQueue taskQueue;

	/*
	 * Engine通信客户端
	 */
	EngineClient client;

	/*
	 * 识别引擎配置
	 */
	static EngineConfig config;

	/*
	 * 声纹资源
	 */
	static SVResource svResource;

	/*
	 * 声纹参数
	 */
	static SVParams svParams;

	/*
	 * 资源文件名
	 */
	String resBin;
	
	/**
	 * Model list from the last startDetect(). A non-negative svValue in a detect result is an
	 * index into this array.
	 */
	String[] detectModels;
	
	/**
	 * 声纹模型存放路径
	 */
	String svModelDir;
	
	/**
	 * Stripped from a matched model file name. For example, "/sdcard/sv/user1.aimodel" with model
	 * dir "/sdcard/sv" is reported as "user1".
	 */
	public static final String MODEL_SUFFIX = ".aimodel";
	
	
	/*
	 * 用户数据库路径
	 */
	String dbPath;

	/**
	 * 单例模式，提供唯一引擎实例
	 * 
	 * @return
	 */
	public static AILocalSVEngine getInstance() {
		// The shared config, resource and params are created on the first call, so setters called
		// before a later getInstance() are kept, and this must be called again after destory().
		if (config == null) {
			config = new EngineConfig(true);
			svResource = new SVResource();
			svParams = new SVParams();
		}
		return instance;
	}

	private AILocalSVEngine() {
	}

	/**
	 * 初始化声纹引擎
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
	public void init(final Context context, final AISVListener listener,
			final String appKey, final String productId) {
		if (taskQueue == null) {
			taskQueue = new TaskQueue(TAG);
		}
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {
				@Override
				public void run() {
					// 释放上次实例资源
					if (client != null) {
						client.destroy();
						client = null;
					}

					if (client == null) {
						// The listener is kept on the engine, and SVCallback reads it at call
						// time, so a re-init switches all later callbacks to the new listener.
						AILocalSVEngine.this.listener = listener;

						config.setContext(context);
						config.setAppKey(appKey);
						config.setProductId(productId);
						config.setDbPath(dbPath);

						// 设置声纹资源
						svResource.setResBinPath(Util.getResourceDir(context)
								+ File.separator + resBin);
						config.setResource(svResource);
						// This runs on the queue, so a setVadEnable(true) made before this task
						// runs is overwritten in the params, while config keeps the value.
						svParams.setVadEnable(false);
						// 从assets中复制资源文件到资源目录
						if (!TextUtils.isEmpty(resBin)) {
							// A missing resource name is reported as ERROR_INIT through the main
							// or test thread, but the client is still created below.
							Util.copyResource(context, resBin);
						} else {
							if (AILocalSVEngine.this.listener != null) {
								if (AILocalSVEngine.this.listener != null) {
									
									Util.executeRunnableInMainOrTestThread(config.getContext(), new Runnable() {
										
										@Override
										public void run() {
											AILocalSVEngine.this.listener.onError(
													new AIError(
															AIError.ERROR_INIT,
															"sv zip file name not set!", "", "声纹资源未设置"));
										}
									});
								}
							}
						}

						// 设置回调，初始化引擎
						client = new EngineClient(new SVCallback(
								AILocalSVEngine.this), config);

						// The resource directory becomes the model dir only when none was set, so
						// a setSVModelDir() made before init is kept.
						if (TextUtils.isEmpty(svModelDir)) {
							// 创建默认的声纹模型存放路径
							setSVModelDir(Util.getResourceDir(context));
						}
					}
				}
			});
		}
	}

	/**
	 * 设置数据库绑定
	 * 
	 * @param dbPath
	 *            数据库绑定路径
	 */
	public void setDBable(String dbPath) {
		this.dbPath = dbPath;
	}

	/**
	 * 设置资源包名
	 * 
	 * @param resBin
	 *            资源bin包名
	 */
	public void setResBin(String resBin) {
		this.resBin = resBin;
	}

	/**
	 * 设置UserId
	 * 
	 * @param userId
	 *            用户Id，集成方自定义
	 */
	public void setUserId(String userId) {
		svParams.setUserId(userId);
	}

	/**
	 * 设置当前采样的音频数据，当前不做处理
	 * 
	 * @param datas
	 *            音频数据
	 * 
	 */
	public void setData(byte[] datas) {

	}

	/**
	 * 设置语音时长上限
	 * 
	 * @param maxSpeechTimeS
	 *            时间上限
	 */
	public void setMaxSpeechTimeS(int maxSpeechTimeS) {
		svParams.setMaxSpeechTime(maxSpeechTimeS);
		
	}

	/**
	 * 设置采样频率
	 * 
	 * @param sampleRate
	 *            AISampleRate
	 */
	public void setSampleRate(AISampleRate sampleRate) {
		svParams.setSampleRate(sampleRate);
	}

	/**
	 * 设置是否启用vad
	 * 
	 * @param enable
	 *            true 启用vad
	 */
	public void setVadEnable(boolean enable) {
		// VAD is set on both config and params. The params value is reset to false by each init
		// task.
		config.setVadEnable(enable);
		svParams.setVadEnable(enable);
	}

	/**
	 * 无语音超时时间
	 * 
	 * @param noSpeechTimeOut
	 *            无语音超时时间阈值
	 */
	public void setNoSpeechTimeOut(int noSpeechTimeOut) {
		svParams.setNoSpeechTimeout(noSpeechTimeOut);
	}

	/**
	 * 设置是否开启音量回调
	 * 
	 * @param volEnable
	 *            true 开启音量回调
	 */
	public void setVolEnable(boolean volEnable) {
		svParams.setVolEnable(volEnable);
	}

	/**
	 * 设置录音保存目录
	 * 
	 * @param savePath
	 *            保存路径
	 */
	public void setSaveAudioPath(String savePath) {
		svParams.setSaveAudioPath(savePath);
	}

	/**
	 * 设置是否为模拟实时性能，当前不做处理
	 * 
	 * @param isSimulate
	 */
	public void setIsSimulateSpeed(boolean isSimulate) {

	}

	/**
	 * 设置是否使用mock，当前不做处理
	 * 
	 * @param useMock
	 */
	public void setUseMock(boolean useMock) {
		
	}

	/**
	 * 设置阈值
	 * 
	 * @param threshold
	 *            阈值门限
	 */
	public void setThreshold(float threshold) {
		svParams.setThreshold(threshold);
	}
	
	/**
	 * 设置声纹模型存放路径，目录不存在时创建
	 * @param path
	 */
	public void setSVModelDir(String path){
		// Missing directories are created, and the path is stored whether or not mkdirs succeeds.
		File modelDir = new File(path);
		if(!modelDir.exists()){
			modelDir.mkdirs();
		}
		svModelDir = path;
	}

	/**
	 * 开始声纹注册模型
	 * 
	 * @param modelname
	 *            注册模型命名
	 */
	public void startTrain(final String modelname) {
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {
				@Override
				public void run() {
					// The model name is set inside the task so that each queued training start
					// uses its own name.
					svParams.setModelName(modelname);
					if (client != null) {
						client.start(svParams);
					}
				}
			});
		}
	}

	/**
	 * 生成声纹模型
	 */
	public void genModel() {
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {
				@Override
				public void run() {
					if (client != null) {
						client.genModel();
					}
				}
			});
		}
	}

	/**
	 * 识别指定的声纹模型
	 * 
	 * @param models
	 *            需要检测的模型列表
	 */
	public void startDetect(final String[] models) {
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {
				@Override
				public void run() {
					if (client != null) {
						// Any running session is stopped before detection restarts with the new
						// model set.
						client.stop();
					}
					// Saved together with the params so that onResults can map the returned index
					// back to one of these names.
					detectModels = models;
					svParams.setModels(models);
					if (client != null) {
						client.startDetect(svParams);
					}
				}
			});
		}
	}
	/**
	 * 识别模型目录下所有声纹模型
	 */
	public void startDetectAll(){
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {
				@Override
				public void run() {
					if (client != null) {
						client.stop();
					}
					svParams.setModelDir(AILocalSVEngine.this.svModelDir);
					// The explicit list is cleared so only the model directory is passed to the
					// client.
					svParams.setModels(null);
					if (client != null) {
						client.startDetect(svParams);
					}
				}
			});
		}
	}

	/**
	 * 停止声纹识别
	 */
	public void stop() {
		if (taskQueue != null) {
			taskQueue.addTask(new Runnable() {
				@Override
				public void run() {
					if (client != null) {
						client.stop();
					}
				}
			});
		}
	}

	/**
	 * 注销引擎，释放已占用资源
	 */
	public void destory() {
		// 释放引擎资源
		if (taskQueue != null) {
			// Runs immediately on the caller's thread. Tasks still queued are not run afterwards
			// through this queue.
			taskQueue.release();
			taskQueue = null;
		}
		if (client != null) {
			client.destroy();
			client = null;
		}
		config = null;
		svResource = null;
		svParams = null;
	}

	/**
	 * 声纹引擎的回调函数，只做接口回调
	 * 
	 */
	static final class SVCallback implements SpeechCallback {

		/**
		 * Holds the engine so that listener, detectModels and svModelDir are read when each callback
		 * arrives.
		 */
		private AILocalSVEngine engine;

		private SVCallback(AILocalSVEngine engine) {
			this.engine = engine;
		}

		@Override
		public void onBeginningOfSpeech() {

		}

		@Override
		public void onRmsChanged(float rmsdB) {
			if (engine.listener != null) {
				engine.listener.onRmsChanged(rmsdB);
			}
		}

		@Override
		public void onInit(int status) {
			if (engine.listener != null) {
				engine.listener.onInit(status);
			}
		}

		@Override
		public void onError(AIError error) {
			if (engine.listener != null) {
				engine.listener.onError(error);
			}
		}

		@Override
		public void onResults(AIResult result) {
			// Detect results carry result.svMode (0 train, 1 genModel, 2 detect) and
			// result.svValue. A missing field throws JSONException, and the listener is then not
			// called.
			int type = result.getResultType();
			switch (type) {
			case AIConstant.AIENGINE_MESSAGE_TYPE_JSON:
				if (engine.listener != null) {
					try {
						JSONObject json = new JSONObject(result
								.getResultObject().toString());
						JSONObject svJson = json.getJSONObject("result");
						int svMode = svJson.getInt("svMode");
						int svValue = svJson.getInt("svValue");
						switch (svMode) {
						case 0:
							// 注册返回
							engine.listener.onTrain(svValue);
							break;
						case 1:
							// 生成模型返回
							engine.listener.onGenModel(svValue);
							break;
						case 2:
							// 识别返回
							double svThreshold = svJson.optDouble("svThreshold", -1);
							// A negative svValue means no model matched, and onDetect gets a null
							// name.
							if (svValue >= 0) {
								// 获取匹配的模型
								String fullname = engine.detectModels[svValue];
								// Keeps everything before the suffix, then removes the model-dir
								// prefix, leaving the bare model name.
								String pathWithoutSuffix = fullname.substring(0, fullname.indexOf(MODEL_SUFFIX));
								String svModelName = pathWithoutSuffix.replace(engine.svModelDir + File.separator, "");
								engine.listener.onDetect(svModelName,
										svThreshold);
							} else {
								// 未识别到
								engine.listener.onDetect(null, svThreshold);
							}
							break;
						default:
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onReadyForSpeech(SpeechReadyInfo info) {
			if (engine.listener != null) {
				engine.listener.onBeginOfRecord();
			}
		}

		@Override
		public void onEndOfSpeech() {
			if(engine.listener != null){
				engine.listener.onEndOfRecord();
			}
		}

		@Override
		public void onAudioData(byte[] data, long timestamp) {
		}

	}

}
