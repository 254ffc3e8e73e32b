/*
 * Drives cloud speaker verification through one shared instance whose engine calls are queued on a
 * TaskQueue. startTrain(), genModel() and startDetect() each set a mode number (0, 1 or 2) and
 * other fields on the static SvParams, then start the client. SvListenerAdapter switches on the
 * same numbers in the result to call onTrain, onGenModel or onDetect. Setters write params
 * directly, while init() builds the client inside the queue, so queued start tasks return quietly
 * until it exists. destory() tears down the queue and client and clears the static settings.
 */
package com.quavador.export.engines;

import android.content.Context;

import com.quavador.AISampleRate;
import com.quavador.EngineConfig;
import com.quavador.params.SvParams;
import com.quavador.client.EngineClient;
import com.quavador.common.TaskQueue;
import com.quavador.export.listeners.AISVListener;

public class AICloudSVEngine {

	private static String className = AICloudSVEngine.class.getName();

	private static AICloudSVEngine instance = new AICloudSVEngine();

	static EngineConfig config;
	/**
	 * This is static because SvListenerAdapter reads the detected id from it. Replacing it through
	 * getInstance() after destory() changes what that adapter reads.
	 */
	static SvParams params;
	EngineClient client;
	/**
	 * Read when the queued init task runs, so it must be set before init() to reach the new
	 * client's config.
	 */
	String dbAble;

	private TaskQueue executor;

	private AICloudSVEngine() {
	}

	/**
	 * config and params are created on the first call and again after destory(), so settings made
	 * before a later getInstance() call are kept.
	 */
	public static AICloudSVEngine getInstance() {
		if (config == null) {
			config = new EngineConfig(true);
			params = new SvParams();
		}
		return instance;
	}

	public void cancel() {
		if (executor != null) {
			executor.execute(new Runnable() {
				
				@Override
				public void run() {
					if (client != null)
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

		// After this, setters throw NullPointerException until getInstance() recreates config and
		// params.
		config = null;
		params = null;
	}

	public void genModel() {
		if(executor != null) {
			executor.execute(new Runnable() {
				
				@Override
				public void run() {
					if (client == null)
						return;
					// Mode 1 pairs with case 1 in SvListenerAdapter, which reports svValue through
					// onGenModel.
					params.setMode(1);
					client.start(params);
				}
			});
		}
	}

	public void init(final Context context, final AISVListener listener, final String server, final String resource) {

		if (executor == null) {
			executor = new TaskQueue(new String[] { className });
		}

		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					if (client != null) {
						client.release();
						client = null;
					}
					if (client == null) {
						config.setContext(context);
						config.setServerUrl(server);
						config.setResourceDir(resource);
						config.setDBable(dbAble);
						client = new EngineClient(new SvListenerAdapter(listener), config);
						// VAD on params is switched off at every init, after the client is built,
						// so an earlier setVadEnable(true) survives only in config.
						params.setVadEnable(false);
					}
				}
			});
		}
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

	public void setNoSpeechTimeOut(final int noSpeechTimeOut) {
		params.setNoSpeechTimeOut(noSpeechTimeOut);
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
	
	public void setThreshold(final float threshold) {
		params.setThreshold(threshold);
	}

	public void setUseMock(boolean useMock) {
	}

	/**
	 * startTrain() overwrites this same field with its own userId argument.
	 */
	public void setUserId(final String userId) {
		params.setUserId(userId);
	}

	public void setUserKey(final String userKey) {
		params.setUserKey(userKey);
	}

	public void setVadEnable(final boolean enable) {
		config.setVadEnable(enable);
		params.setVadEnable(enable);
	}

	public void setVolEnable(final boolean enable) {
		params.setVolEnable(enable);
	}

	public void startDetect(final String tokenId, final String wakeupWord) {
		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					if (client == null)
						return;
					// Mode 2 makes the adapter report a match: when svValue is zero or more it
					// passes params.getDetectedId(), otherwise null.
					params.setMode(2);
					// tokenId stays in params after this call; startTrain() and genModel() do not
					// clear it.
					params.setTokenId(tokenId);
					params.setWakeupWord(wakeupWord);
					client.start(params);
				}
			});
		}
	}

	public void startTrain(final String userId, final String wakeupWord) {
		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					if (client == null)
						return;
					// Mode 0 routes the result to onTrain with svValue.
					params.setMode(0);
					params.setUserId(userId);
					params.setWakeupWord(wakeupWord);
					client.start(params);
				}
			});
		}
	}

	public void stop() {
		if (executor != null) {
			executor.execute(new Runnable() {

				@Override
				public void run() {
					if (client != null)
						client.stop();
				}
			});
		}
	}

}
