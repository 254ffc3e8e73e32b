/*
 * Runs local recognition from resource files through one shared instance whose engine calls are
 * queued on a TaskQueue. Callers name the net and res bin files and set search and timing options,
 * which go straight into the static LocalAsrParams and EngineConfig. Inside the queue, init()
 * copies the named bins into the app's resource directory, records their full paths in
 * AsrResources, attaches those to config and builds the EngineClient. start() and stopRecording()
 * are queued after it and skip when no client exists. destory() tears down the queue and client
 * and clears the static objects.
 */
package com.quavador.export.engines;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.AISampleRate;
import com.quavador.EngineConfig;
import com.quavador.resources.AsrResources;
import com.quavador.params.LocalAsrParams;
import com.quavador.client.EngineClient;
import com.quavador.common.Logger;
import com.quavador.common.TaskQueue;
import com.quavador.common.Util;
import com.quavador.export.listeners.AIASRListener;

import java.io.File;

/**
 * Singleton front end for local recognition. resources (AsrResources) holds the resource file paths
 * that are handed to config during init. nativeParams holds per-start settings that are passed to
 * client.start().
 */
public class AILocalASREngine {

    private final static String className = AILocalASREngine.class.getName();
    private static AILocalASREngine instance = new AILocalASREngine();
    static EngineConfig config;
    static AsrResources resources;
    static LocalAsrParams nativeParams;
    EngineClient client;
    /**
     * Read by the queued init task, so set it before init().
     */
    String dbAble;
    /**
     * Holds a file name only; init() joins it to the resource directory, so "a.bin" becomes
     * "<resource dir>/a.bin".
     */
    String netBin;
    /**
     * init() needs this: when it is empty or null only an error is logged, and a null name makes
     * the built path end in the text "null".
     */
    String resBin;
    /**
     * Created lazily by init() and cleared by destory(); all client calls run on it in order.
     */
    private TaskQueue executor;

    private AILocalASREngine() {
    }

    /**
     * config, resources and nativeParams are created on the first call and again after destory(), so
     * settings made before a later getInstance() call are kept.
     */
    public static AILocalASREngine getInstance() {
        if (config == null) {
            config = new EngineConfig(true);
            resources = new AsrResources();
            nativeParams = new LocalAsrParams();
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

        // After this, setters throw NullPointerException until getInstance() recreates the static
        // objects.
        config = null;
        resources = null;
        nativeParams = null;
    }

    public void init(final Context context, final AIASRListener listener, final String server,
                     final String resource) {
        if (executor == null) {
            executor = new TaskQueue(new String[]{className});
        }

        if (executor != null) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    // A repeat init() releases the old client, so new bin names reach the engine
                    // only through another init().
                    if (client != null) {
                        client.release();
                        client = null;
                    }

                    if (client == null) {
                        // copy the resource bins into the resource dir; "local.net.bin" is not copied
                        if (!TextUtils.isEmpty(netBin) && !TextUtils.equals(netBin, "local.net.bin"))
                            Util.copyResource(context, netBin);

                        if (!TextUtils.isEmpty(resBin))
                            Util.copyResource(context, resBin);
                        else
                            Logger.error("QuavaDor Error", "asr res bin file name not set!");

                        config.setContext(context);
                        config.setServerUrl(server);
                        config.setResourceDir(resource);
                        config.setDBable(dbAble);
                        // The path points into the resource directory even when the copy was
                        // skipped, as for "local.net.bin".
                        resources.setNetBin(Util.getResourceDir(context) + File.separator + netBin);
                        resources.setResBin(Util.getResourceDir(context) + File.separator + resBin);
                        // resources is attached to config before the client is built, so the
                        // client is created with these paths.
                        config.setResources(resources);
                        client = new EngineClient(new LocalAsrListenerAdapter(listener), config);
                    }
                }
            });
        }
    }

    public void setBeam(int beam) {
        nativeParams.setBeam(beam);
    }

    public void setDBable(String dbAble) {
        this.dbAble = dbAble;
    }

    public void setData(byte[] data) {
    }

    public void setHyps(int hyps) {
        nativeParams.setHyps(hyps);
    }

    public void setIsSimulateSpeed(boolean isSimulateSpeed) {
    }

    public void setMaxSpeechTimeS(int maxSpeechTimeS) {
        nativeParams.setMaxSpeechTime(maxSpeechTimeS);
    }

    public void setNBest(final int nBest) {
        nativeParams.setNBest(nBest);
    }

    public void setNetBin(String netBin) {
        this.netBin = netBin;
    }

    public void setNoSpeechTimeOut(final int noSpeechTimeOut) {
        nativeParams.setNoSpeechTimeOut(noSpeechTimeOut);
    }

    public void setResBin(String resBin) {
        this.resBin = resBin;
    }

    public void setSampleRate(final AISampleRate sampleRate) {
        nativeParams.setSampleRate(sampleRate);
    }

    public void setSaveAudioPath(final String saveAudioPath) {
        nativeParams.setSaveAudioPath(saveAudioPath);
    }


    public void setUseConf(boolean useConf) {
        nativeParams.setUseConf(useConf);
    }

    public void setUseMock(boolean useMock) {
    }

    /**
     * Goes into config, so set it before init() for it to be in place when the client is built.
     */
    public void setUseService(boolean useService) {
        config.setUseService(useService);
    }

    public void setUseXbnfRec(boolean useXbnfRec) {
        nativeParams.setUseXbnfRec(useXbnfRec);
    }

    public void setUserId(final String userId) {
        nativeParams.setUserId(userId);
    }

    public void setVadEnable(final boolean enable) {
        // VAD is kept in both config and nativeParams, and init() here overrides neither flag.
        config.setVadEnable(enable);
        nativeParams.setVadEnable(enable);
    }

    public void setVolEnable(final boolean enable) {
        nativeParams.setVolEnable(enable);
    }

    public void start() {
        if (executor != null) {
            executor.execute(new Runnable() {

                @Override
                public void run() {
                    // nativeParams is read when this task runs, so setter calls made before it
                    // executes still apply.
                    if (client != null)
                        client.start(nativeParams);
                }
            });
        }
    }

    public void stopRecording() {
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
