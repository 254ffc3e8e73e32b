/*
 * Runs cloud spoken dialog behind one shared instance, using the same pattern as the cloud ASR
 * engine but with separate statics: serviceOptions for the connection and dialogSettings for the
 * session. init posts a task that builds an EngineClient whose events reach the listener through
 * DialogListenerAdapter. A dialog turn is started either from text, through callText, or from
 * recording, through start with dialogSettings. stopRecording and cancel are queued on the same
 * TaskQueue, and destory releases everything and clears the statics.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AISampleRate;
import com.quavador.EngineConfig;
import com.quavador.params.DialogSettings;
import com.quavador.client.EngineClient;
import com.quavador.common.TaskQueue;
import com.quavador.export.listeners.AIDialogListener;

public class AICloudDialogEngine {
    private static String TAG = AICloudDialogEngine.class.getName();
    private static AICloudDialogEngine instance = new AICloudDialogEngine();

    EngineClient cloudClient;
    /**
     * Read by init's task, so set it before init.
     */
    String dbableName;
    private TaskQueue taskQueue;

    private AICloudDialogEngine() {
    }

    /**
     * serviceOptions and dialogSettings are created on the first call and again after destory, so
     * settings made before a later call are kept.
     */
    public static AICloudDialogEngine getInstance() {
        // serviceOptions works as the rebuild flag, and dialogSettings is rebuilt with it after
        // destory nulls both.
        if (serviceOptions == null) {
            serviceOptions = new EngineConfig(true);
            dialogSettings = new DialogSettings();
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
     * Each call releases any current client and builds a new one for the new listener inside the
     * posted task.
     */
    public void init(final Context context, final AIDialogListener listener,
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
                        // The server is replaced with the dialog endpoint when none is set or when
                        // it equals the scoring address that the ASR engine uses as its default.
                        // Any other address given through setServer is kept.
                        if (TextUtils.isEmpty(serviceOptions.getServer()) ||
                                TextUtils.equals(serviceOptions.getServer(), "https://s.api.vocalis.example/api/v3.0/score")) {
                            setServer("https://s.api.vocalis.example/bayes");
                        }

                        cloudClient = new EngineClient(
                                new DialogListenerAdapter(listener), serviceOptions);
                    }
                }
            });
        }
    }

    /**
     * Sets the VAD flag in both the connection options and the session settings.
     */
    public void setVadEnable(boolean enable) {
        serviceOptions.setVadEnable(enable);
        dialogSettings.setVadEnable(enable);
    }

    public void setServer(String server) {
        serviceOptions.setServer(server);
    }

    public void setUserId(String userId) {
        dialogSettings.setUserId(userId);
    }

    public void setRes(String res) {
        dialogSettings.setRes(res);
    }

    public void setSampleRate(AISampleRate aiSampleRate) {
        dialogSettings.setSampleRate(aiSampleRate);
    }

    public void setEnv(String env, String type, float lat, float lon) {
        dialogSettings.setEnv(env, type, lat, lon);
    }

    public void setVolEnable(boolean enable) {
        dialogSettings.setVolEnable(enable);
    }

    /**
     * The text is captured by the posted task and sent through callText. No recording session or
     * dialogSettings is involved.
     */
    public void startWithText(final String text) {
        if (taskQueue != null) {
            taskQueue.post(new Runnable() {
                public void run() {
                    if (cloudClient != null) {
                        cloudClient.callText(text);
                    }
                }
            });
        }
    }

    /**
     * Starts an audio session with dialogSettings as they stand when the task runs.
     */
    public void startWithRecording() {
        if (taskQueue != null) {
            taskQueue.post(new Runnable() {
                public void run() {
                    if (cloudClient != null) {
                        cloudClient.start(dialogSettings);
                    }
                }
            });
        }
    }

    /**
     * Reads dialogSettings synchronously on the caller's thread. It throws after destory until
     * getInstance rebuilds the settings.
     */
    public String getAudioType() {
        return dialogSettings.getAudioType();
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

    public void setMaxSpeechTimeS(int maxSpeechTimeS) {
        dialogSettings.setMaxSpeechTimeS(maxSpeechTimeS);
    }

    public void setNoSpeechTimeOut(int noSpeechTimeOut) {
        dialogSettings.setNoSpeechTimeOut(noSpeechTimeOut);
    }

    public void setSaveAudioPath(String audioPath) {
        dialogSettings.setSaveAudioPath(audioPath);
    }

    /**
     * Runs on the caller's thread: it quits the queue, releases the client, then nulls both
     * statics. Setters and getAudioType throw until getInstance is called again.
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

        serviceOptions = null;
        dialogSettings = null;
    }

    static EngineConfig serviceOptions;
    static DialogSettings dialogSettings;

}
