/*
 * Runs cloud grammar recognition through one shared instance that posts each engine call onto a
 * TaskQueue, so calls run in the order they were made. Setters write straight into the static
 * EngineConfig, GrammarParams and UserConfig on the caller's thread. init() builds the
 * EngineClient inside the queue, and startASR(), stopASR() and cancelASR() act on it later from
 * the same queue; those three do nothing until init() has created the executor. destory() shuts
 * everything down and drops the static settings.
 */
package com.quavador.export.engines;

import android.content.Context;

import com.quavador.AISampleRate;
import com.quavador.EngineConfig;
import com.quavador.params.GrammarParams;
import com.quavador.params.UserConfig;
import com.quavador.client.EngineClient;
import com.quavador.common.TaskQueue;
import com.quavador.export.listeners.AIGrammarASRListener;

public class AICloudGrammarASREngine {

	private static String className = AICloudGrammarASREngine.class.getName();

	private static AICloudGrammarASREngine instance = new AICloudGrammarASREngine();

	static EngineConfig config;
	static GrammarParams params;
	static UserConfig userConfig;
	/**
	 * Built and replaced only inside the queued init task, so it stays null until that task has
	 * run.
	 */
	EngineClient client;
	/**
	 * Read when the queued init task runs, so setDBable() must come before init() to reach the new
	 * client's config.
	 */
	String dbAble;

	/**
	 * Created lazily by init() and set back to null by destory(); each client call is posted here,
	 * so it runs after the pending init.
	 */
	private TaskQueue executor;

	private AICloudGrammarASREngine() {
	}

	/**
	 * config, params and userConfig are created on the first call and again after destory(), so
	 * settings made before a later getInstance() call are kept. The engine instance itself is shared.
	 */
	public static AICloudGrammarASREngine getInstance() {
		if (config == null) {
			config = new EngineConfig(true);
			params = new GrammarParams();
			userConfig = new UserConfig();
		}
		return instance;
	}

	public void cancelASR() {
		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					client.cancel();
				}
			});
		}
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

		// Once these are null, any setter called before the next getInstance() dereferences null
		// and throws NullPointerException.
		config = null;
		params = null;
		userConfig = null;
	}

	public void init(final Context context, final AIGrammarASRListener listener, final String server,
			final String resource) {

		if (executor == null) {
			executor = new TaskQueue(new String[] { className });
		}

		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					// A repeat init() releases the earlier client before a new one replaces it in
					// the field.
					if (client != null) {
						client.release();
						client = null;
					}
					if (client == null) {
						config.setContext(context);
						config.setServerUrl(server);
						config.setResourceDir(resource);
						config.setDBable(dbAble);
						// VAD is forced on in config at every init, overriding an earlier
						// setVadEnable(false) on config; params keeps its own flag.
						config.setVadEnable(true);
						client = new EngineClient(new GrammarListenerAdapter(listener),
								config);
					}
				}
			});
		}
	}

	public void setAttachAudioUrl(final int attachAudioUrl) {
		// Like the other setters, this writes into the shared params at once rather than through
		// the queue; the value is read when a queued startASR() task runs.
		params.setAttachAudio(attachAudioUrl);
	}

	public void setDBable(String dbAble) {
		this.dbAble = dbAble;
	}

	public void setData(byte[] data) {
	}

	public void setIsSimulateSpeed(boolean isSimulateSpeed) {
	}

	public void setMaxSpeechTimeS(final int maxSpeechTimeS) {
		params.setMaxSpeechTime(maxSpeechTimeS);
	}

	public void setNBest(final int nBest) {
		params.setNBest(nBest);
	}

	public void setNoSpeechTimeOut(final int noSpeechTimeOut) {
		params.setNoSpeechTimeOut(noSpeechTimeOut);
	}

	public void setRTMode(final int mode) {
		params.setRTMode(mode);
	}

	public void setSampleRate(final AISampleRate sampleRate) {
		params.setSampleRate(sampleRate);
	}

	public void setSaveAudioPath(final String saveAudioPath) {
		params.setSaveAudioPath(saveAudioPath);
	}

	public void setServer(String server) {
		config.setServer(server);
	}
	
	public void setUseMock(boolean useMock) {
	}

	public void setUseTxtPost(final boolean useTxtPost) {
		params.setUseTxtPost(useTxtPost);
	}

	public void setUserId(final String userId) {
		userConfig.setUserId(userId);
		params.setUserId(userId);
	}

	public void setUserKey(final String userKey) {
		userConfig.setUserKey(userKey);
		params.setUserKey(userKey);
	}

	public void setVadEnable(final boolean enable) {
		config.setVadEnable(enable);
		params.setVadEnable(enable);
	}

	public void setVolEnable(final boolean enable) {
		params.setVolEnable(enable);
	}

	public void startASR() {
		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					client.start(params);
				}
			});
		}
	}

	public void stopASR() {
		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					client.stop();
				}
			});
		}
	}

	public void updateRes(final String abnf) {
		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
				}
			});
		}
	}

}
