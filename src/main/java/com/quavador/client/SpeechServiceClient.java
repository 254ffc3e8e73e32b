/*
 * Drives a speech engine that runs in a separate service, calling it through an IService binder
 * and tagging every call with sessionId. The constructor creates a handler on the main looper and
 * calls createEngine. createEngine checks that the service is installed, then either starts a
 * ConnectTask to bind or, if already bound, asks the service to build the engine with the
 * forwarding listener and the config as a string. onServiceConnected stores the binder and wakes
 * the ConnectTask, which then calls createEngine again. Engine callbacks return through
 * ListenerForwarder as handler messages. getInfo, start, stop, cancel and release reach the
 * service only when it is installed and bound; otherwise they start a bind.
 */
package com.quavador.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.quavador.AIError;
import com.quavador.EngineConfig;
import com.quavador.SpeechClient;
import com.quavador.common.Logger;
import com.quavador.common.Util;
import com.quavador.request.StartRequest;
import com.quavador.speech.SpeechCallback;
import com.quavador.speech.StartParams;

public class SpeechServiceClient implements ServiceConnection, SpeechClient {
    public static final String TAG = SpeechServiceClient.class
            .getCanonicalName();
    /**
     * Set only by createEngine's install check. While it is false, getInfo returns null and the
     * other calls do nothing.
     */
    private boolean serviceInstalled = false;
    /**
     * Key sent with every service call, built from the simple class name plus the creation time in
     * milliseconds.
     */
    private String sessionId = SpeechServiceClient.class.getSimpleName()
            + System.currentTimeMillis();
    /**
     * Binder handed to the service in createEngine; it turns the service's callbacks into handler
     * messages.
     */
    private IFacadeListener.Stub listener = new ListenerForwarder(this);
    private Context context;
    /**
     * Null until onServiceConnected, and null again after release or a disconnect. ConnectTask
     * waits on this object's monitor until it becomes non-null.
     */
    IService service;
    EngineConfig config;
    SpeechCallback engine;
    /**
     * Receives the forwarded service callbacks as well as errors posted locally by createEngine
     * and onServiceDisconnected.
     */
    Handler handler;

    /**
     * 必需的构造函数
     *
     * @param engine
     *            engine implemented the SpeechCallback interface
     * @param config
     *            the config object which contains the configurations of a
     *            specific engine
     */
    public SpeechServiceClient(SpeechCallback engine, EngineConfig config) {
        this.config = config;
        this.engine = engine;
        this.context = config.getContext();
        // createEngine may post error messages, so the handler has to exist first
        handler = new ClientHandler(this, context.getMainLooper());
        createEngine(this.config);
    }

    /**
     * See {@link SpeechClient#getInfo(int)}
     */
    @Override
    public final String getInfo(int type) {
        Logger.debug(TAG, "Trying to query the getInfo from the Service.");
        // Returns null if the service is not installed, if it is not bound yet (a bind is started
        // instead), or if the remote call throws.
        if (serviceInstalled == true) {
            if (service == null) {
                Logger.debug(TAG, "The service was not connected -> connecting.");
                connectService();
            } else {
                Logger.debug(TAG,
                        "The Service is already connected -> querying the message.");
                try {
                    if (service != null) {
                        return service.getInfo(sessionId, type);
                    }
                } catch (RemoteException e) {
                    Logger.error(TAG, "An error occured during the call.");
                }
            }
        }
        return null;
    }

    /**
     * See {@link SpeechClient#stop()}
     */
    @Override
    public final void stop() {
        Logger.debug(TAG, "Trying to query the stop from the Service.");
        if (serviceInstalled == true) {
            if (service == null) {
                Logger.debug(TAG, "The service was not connected -> connecting.");
                // The stop request is not queued: when unbound, the call only starts a bind, and
                // the caller must call stop again after connecting.
                connectService();
            } else {
                Logger.debug(TAG,
                        "The Service is already connected -> querying the message.");
                try {
                    if (service != null) {
                        service.stop(sessionId);
                    }
                } catch (RemoteException e) {
                    Logger.error(TAG, "An error occured during the call.");
                }
            }
        }
    }

    /**
     * Checks that the speech service is installed, then either binds to it or
     * creates the engine inside the already bound service.
     */
    public final void createEngine(EngineConfig config) {
        Logger.debug(TAG, "Trying to query the create from the Service.");
        // The flag comes only from the install check (or install guide); binding happens
        // afterwards.
        if (EngineConfig.shouldShowInstallGuide()) {
            // Whatever the install guide returns is taken as the installed flag.
            serviceInstalled = Util.ShowInstallGuide(config.getContext());
        } else {
            serviceInstalled = Util.getServerInstalledOrNot(config.getContext());
        }
        if (serviceInstalled == true) {
            if (service == null) {
                Logger.debug(TAG, "The service was not connected -> connecting.");
                //Asynchronous call, connectService() did not wait for the service connected
                new Thread(new ConnectTask(this)).start();

            } else {
                Logger.debug(TAG,"The Service is already connected -> querying the message.");
                try {
                    if (service != null) {
                        // The caller's package name is written into config before config is turned
                        // into the string that the service receives.
                        config.setPackageName(config.getContext().getPackageName());
                        service.createEngine(sessionId, listener, config.toString());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger.error(TAG, "An error occured during the call.");
                }
            }
        } else {
            // When the service is missing, an error (code 4) is posted and then an init status of
            // -1 (code 0). The engine callback therefore sees the failure through the same path as
            // real service callbacks, which works because the constructor creates handler first.
            AIError error = new AIError(70920,
                    "无法连接到语音服务,请确认是否安装及版本是否过低");
            Message.obtain(handler, 4, error).sendToTarget();
            Message.obtain(handler, 0, -1, -1).sendToTarget();
        }
    }

    /**
     * See {@link SpeechClient#start(StartRequest)}
     */
    @Override
    public final void start(StartRequest request) {
        Logger.debug(TAG, "Trying to query the start from the Service.");
        if (serviceInstalled == true) {
            if (service == null) {
                Logger.debug(TAG, "The service was not connected -> connecting.");
                // Unlike the other calls, start goes on after connectService. The binding is
                // delivered later through onServiceConnected, so right after a new bind service is
                // still null and no request is sent.
                connectService();
            }
            Logger.debug(TAG,"The Service is already connected -> querying the message.");
            try {
                if (service != null) {
                    // The request must be a StartParams. Any other StartRequest throws a
                    // ClassCastException, which the RemoteException catch does not handle.
                    service.start(sessionId, ((StartParams) request).toString());
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                Logger.error(TAG, "An error occured during the call.");
            }

        }
    }

    /**
     * See {@link SpeechClient#cancel()}
     */
    @Override
    public final void cancel() {
        Logger.debug(TAG, "Trying to query the cancel from the Service.");
        if (serviceInstalled == true) {
            if (service == null) {
                Logger.debug(TAG, "The service was not connected -> connecting.");
                connectService();
            } else {
                Logger.debug(TAG,
                        "The Service is already connected -> querying the message.");
                try {
                    if (service != null) {
                        service.cancel(sessionId);
                    }
                } catch (RemoteException e) {
                    Logger.error(TAG, "An error occured during the call.");
                }
            }
        }
    }

    /**
     * See {@link SpeechClient#release()}
     */
    @Override
    public final void release() {
        Logger.debug(TAG, "Trying to query the delete from the Service.");
        if (serviceInstalled == true) {
            if (service == null) {
                Logger.debug(TAG, "The service was not connected -> connecting.");
                connectService();
            } else {
                Logger.debug(TAG,
                        "The Service is already connected -> querying the message.");
                try {
                    if (service != null) {
                        // After the remote release, the local reference is cleared and the binding
                        // is dropped. If unbindService throws, the exception is only logged.
                        service.release(sessionId);
                        if (service != null) {
                            service = null;
                            try {
                                context.getApplicationContext().unbindService(this);
                                Logger.debug(TAG, "The connection to the service was closed.!");
                            } catch (Exception e) {
                                Logger.warn(TAG, "AIService has been unbinded");
                            }
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Logger.error(TAG, "An error occured during the call.");
                }

            }
        }
    }

    /**
     * Binds with an explicit package and class name. bindService returns at once and the binder
     * arrives later in onServiceConnected. Binding uses the application context, which is the same
     * context release later unbinds through.
     */
    public final void connectService() {
        if (service == null) {

            Intent intent = new Intent(
                    "quavador.intent.action.bindQuavaDorService");

            intent.setClassName("com.quavador.aiserver", "com.quavador.server.QuavaDorService");

            try {
                context.getApplicationContext().bindService(intent, this, Context.BIND_AUTO_CREATE);

                Logger.debug(TAG, "The Service will be connected soon (asynchronus call)!");
            } catch (Exception e) {
                Logger.warn(TAG, "bind AIService has encountered some troubles");
            }
        }
    }

    /**
     * 与service建立联系
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        Logger.debug(TAG, "The service is now connected!");
        // Setting service and calling notify while holding this object's lock is what ends
        // ConnectTask's wait loop. notify wakes only one waiting thread.
        synchronized (this) {
            service = IService.Stub.asInterface(binder);
            notify();
        }
    }

    /**
     * 解除与service的联系
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.debug(TAG, "The connection to the service got disconnected unexpectedly!");
        // Reports error 70922 through handler and clears service, so the next call made while the
        // service is installed starts a new bind.
        Message.obtain(handler, 4, new AIError(
                70922, "服务程序无响应，连接断开"))
                .sendToTarget();
        service = null;
    }

}
