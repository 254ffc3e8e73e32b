/*
 * Wraps a TTSEngine in one shared instance that queues synthesis calls onto a TaskQueue. Language,
 * rate, resource and user id go into the static TtsParams, which speak() hands to the engine along
 * with the text when its queued task runs. init() builds the engine inside the queue and gives it
 * the stored save path and a TtsListenerAdapter as callback. pause(), resume() and stop() are
 * queued behind it, and destory() tears everything down and clears the static settings.
 */
package com.quavador.export.engines;

import android.content.Context;

import com.quavador.EngineConfig;
import com.quavador.params.TtsParams;
import com.quavador.common.TaskQueue;
import com.quavador.tts.TTSEngine;
import com.quavador.export.listeners.AITTSListener;

public class AICloudTTSEngine {

	private static String className = AICloudTTSEngine.class.getName();

	private static AICloudTTSEngine instance = new AICloudTTSEngine();

	static EngineConfig config;
	static TtsParams params;
	TTSEngine client;
	String dbAble;
	/**
	 * Kept here so that a path set before init() is applied to the engine that init() creates.
	 */
	String savePath;

	private TaskQueue executor;

	private AICloudTTSEngine() {

	}

	/**
	 * config and params are created on the first call and again after destory(), so settings made
	 * before a later getInstance() call are kept.
	 */
	public static AICloudTTSEngine getInstance() {
		if (config == null) {
			config = new EngineConfig(false);
			params = new TtsParams();
		}
		return instance;
	}

	public void destory() {

		if (executor != null) {
			executor.shutdown();
			executor = null;
		}

		if (client != null) {
			client.release();
			client = null;
		}

		config = null;
		params = null;
	}

	public void init(final Context context, final AITTSListener listener, final String server, final String resource) {

		if (executor == null) {
			executor = new TaskQueue(new String[] { className });
		}

		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {

					// A repeat init() releases the previous engine before creating its
					// replacement.
					if (client != null) {
						client.release();
						client = null;
					}
					if (client == null) {
						config.setContext(context);
						config.setServerUrl(server);
						config.setResourceDir(resource);
						config.setDBable(dbAble);
						client = new TTSEngine(context, config);
						client.setSavePath(savePath);
						client.setCallback(new TtsListenerAdapter(listener));
					}
				}
			});
		}
	}

	public void pause() {
		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					client.pause();
				}
			});
		}
	}

	public void resume() {
		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					client.resume();
				}
			});
		}
	}

	public void setDBable(String dbAble) {
		this.dbAble = dbAble;
	}

	public void setLanguage(final int language) {
		params.setLanguage(language);
	}

	public void setRes(String res) {
		params.setRes(res);
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
		// Unlike the other engine calls, this reaches a live engine directly on the caller's
		// thread, not through the queue.
		if (client != null) {
			client.setSavePath(savePath);
		}
	}

	public void setSpeechRate(final float speechRate) {
		params.setSpeechRate(speechRate);
	}

	public void setUserId(final String userId) {
		params.setUserId(userId);
	}

	public void speak(final String text) {

		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					// params is read when the task runs, so setter changes made after speak() but
					// before the task executes still apply.
					client.speak(text, params);
				}
			});
		}
	}

	public void stop() {
		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					client.stop();
				}
			});
		}
	}

}
