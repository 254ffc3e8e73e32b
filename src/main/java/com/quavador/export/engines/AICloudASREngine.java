/*
 * Runs cloud-only speech recognition behind one shared instance. Static serviceOptions hold the
 * connection settings (context, key, secret, dbable name, server, service and VAD flags). Static
 * cloudSettings hold the per-session recognition parameters, and the setters write into both
 * directly on the caller's thread. init posts a task that releases any existing client and builds
 * an EngineClient whose events reach the listener through AsrListenerAdapter. start, stopRecording
 * and cancel post the matching client call, and destory quits the queue, releases the client and
 * clears both statics.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AISampleRate;
import com.quavador.EngineConfig;
import com.quavador.params.CloudSettings;
import com.quavador.client.EngineClient;
import com.quavador.common.TaskQueue;
import com.quavador.export.listeners.AIASRListener;

public class AICloudASREngine {
    private static final String TAG = AICloudASREngine.class.getName();
    private static AICloudASREngine instance = new AICloudASREngine();
    /**
     * Read by init's task when it runs, so it must be set before init to reach the client's
     * options.
     */
    String dbableName;
    private TaskQueue taskQueue;
    EngineClient cloudClient;

    private AICloudASREngine() {
    }

    /**
     * serviceOptions and cloudSettings are created on the first call and again after destory, so
     * settings made before a later call are kept.
     */
    public static AICloudASREngine getInstance() {

        // serviceOptions works as the rebuild flag, and cloudSettings is rebuilt together with it.
        // Because destory nulls both, the next call gives new objects without earlier settings.
        if (serviceOptions == null) {
            serviceOptions = new EngineConfig(true);
            cloudSettings = new CloudSettings();
        }

        return instance;
    }

    public void setData(byte[] data) {
    }

    public void setIsSimulateSpeed(boolean isSimulate) {
    }

    public void setUseMock(boolean isUseMock) {
    }

    public void setDBable(String dbableName) {
        this.dbableName = dbableName;
    }

    /**
     * Calling again releases the previous client and builds a new one bound to the new listener.
     * The key and secret are stored in the shared serviceOptions inside the posted task.
     */
    public void init(final Context context, final AIASRListener listener,
                     final String key, final String secret) {
        if (taskQueue == null) {
            taskQueue = new TaskQueue(new String[]{TAG});
        }
        if (taskQueue != null) {
            taskQueue.post(new Runnable() {
                public void run() {

                    if (cloudClient != null) {
                        cloudClient.release();
                        cloudClient = null;
                    }
                    if (cloudClient == null) {
                        serviceOptions.setContext(context);
                        serviceOptions.setAppKey(key);
                        serviceOptions.setSecret(secret);
                        serviceOptions.setDbable(dbableName);

                        // The default scoring server is filled in only when no server is set. A
                        // setServer call made before this task runs therefore takes precedence.
                        if(TextUtils.isEmpty(serviceOptions.getServer())){
                            serviceOptions.setServer("https://s.api.vocalis.example/api/v3.0/score");
                        }

                        cloudClient = new EngineClient(new AsrListenerAdapter(listener), serviceOptions);
                    }
                }
            });
        }
    }

    /**
     * This and every setter below dereference the static configs directly. After destory they are
     * null until getInstance is called again, so call getInstance first.
     */
    public void setUseService(boolean useService) {
        serviceOptions.setUseService(useService);
    }

    /**
     * The VAD flag is kept in two places, the connection options and the session settings, so this
     * setter updates both.
     */
    public void setVadEnable(boolean enable) {
        serviceOptions.setVadEnable(enable);
        cloudSettings.setVadEnable(enable);
    }

    public void setUserKey(String userKey) {
        cloudSettings.setUserKey(userKey);
    }

    public void setCustom(String custom) {
        cloudSettings.setCustom(custom);
    }

    public void setRes(String res) {
        cloudSettings.setRes(res);
    }

    public void setSampleRate(AISampleRate aiSampleRate) {
        cloudSettings.setSampleRate(aiSampleRate);
    }

    public void setRTMode(int rtMode) {
        cloudSettings.setRTMode(rtMode);
    }

    public void setVolEnable(boolean enable) {
        cloudSettings.setVolEnable(enable);
    }

    public void setNoSpeechTimeOut(int noSpeechTimeOut) {
        cloudSettings.setNoSpeechTimeOut(noSpeechTimeOut);
    }

    public void setMaxSpeechTimeS(int maxSpeechTimeS) {
        cloudSettings.setMaxSpeechTimeS(maxSpeechTimeS);
    }

    public void setAttachAudioUrl(int attachAudioUrl) {
        cloudSettings.setAttachAudioUrl(attachAudioUrl);
    }

    public void setUserId(String userId) {
        cloudSettings.setUserId(userId);
    }

    public void setUseTxtPost(boolean useTxtPost) {
        cloudSettings.setUseTxtPost(useTxtPost);
    }

    public void setSaveAudioPath(String audioPath) {
        cloudSettings.setSaveAudioPath(audioPath);
    }

    public void setServer(String server) {
        serviceOptions.setServer(server);
    }

    public void setNBest(int nbest) {
        cloudSettings.setNBest(nbest);
    }

    public void setUseSex(boolean useSex) {
        cloudSettings.setUseSex(useSex);
    }

    public void setUseEmotion(boolean useEmotion) {
        cloudSettings.setUseEmotion(useEmotion);
    }

    /**
     * The client starts with cloudSettings as they stand when the posted task runs.
     */
    public void start() {
        if (taskQueue != null) {
            taskQueue.post(new Runnable() {
                public void run() {
                    if (cloudClient != null) {
                        cloudClient.start(cloudSettings);
                    }
                }
            });
        }
    }


    public void stopRecording() {
        if (taskQueue != null) {
            taskQueue.post(new Runnable() {
                public void run() {
                    if (cloudClient != null) {
                        cloudClient.stop();
                    }
                }
            });
        }
    }

    public void cancel() {
        if (taskQueue != null) {
            taskQueue.post(new Runnable() {
                public void run() {
                    if (cloudClient != null) {
                        cloudClient.cancel();

                    }

                }
            });
        }
    }

    /**
     * Works on the caller's thread: it quits the queue, then releases the client here. Tasks still
     * queued for the client are not run through it afterwards by this class.
     */
    public void destory() {
        if (taskQueue != null) {
            taskQueue.quit();
            taskQueue = null;
        }

        if (cloudClient != null) {
            cloudClient.release();
            cloudClient = null;
        }

        // Nulling the statics makes the next getInstance build fresh options and settings. Any
        // setter called before that throws a NullPointerException.
        serviceOptions = null;
        cloudSettings = null;

    }

    static EngineConfig serviceOptions;
    static CloudSettings cloudSettings;

}
