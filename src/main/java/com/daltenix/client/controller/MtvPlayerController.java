/*
 * Runs the playback screen of a karaoke video player: it opens each song, picks how the video is
 * fed to the player, and drives the on-screen control panels from D-pad keys, EventBus messages
 * and player callbacks. onCreate loads the stored volumes and builds the views, and onStart opens
 * the song passed in the intent once. openMtv then plays a cached data file directly or asks
 * songUrlLoader for a URL, and startPlayback turns that URL into a proxy or a direct URI. Panel
 * visibility, the pending left/right flags, tipMode and the three handlers are shared state that
 * the key handler, the event handler and the playlist callbacks all read. onDestroy unregisters
 * the listeners, recycles the button bitmaps and stops the proxy.
 */
package com.daltenix.client.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.CachePolicy;
import com.daltenix.client.callback.ListLogic;
import com.daltenix.client.callback.LyricDownloader;
import com.daltenix.client.callback.PlaylistListener;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.callback.RandomPicker;
import com.daltenix.client.context.DeviceAudioSetup;
import com.daltenix.client.context.MainApplication;
import com.daltenix.client.media.MediaInfo;
import com.daltenix.client.utils.CacheFiles;
import com.daltenix.client.utils.LocalProxyServer;
import com.daltenix.client.utils.P2PCallback;
import com.daltenix.client.utils.P2PConstants;
import com.daltenix.client.utils.P2PProxy;
import com.daltenix.client.utils.ProxyServer;
import com.daltenix.client.utils.ToastUtils;
import com.daltenix.client.view.fragment.PlatformMtvFragment;
import com.daltenix.client.view.fragment.PlayOrderPlatformFragment;
import com.daltenix.client.view.widget.PlayerStates;
import com.daltenix.client.view.widget.VideoSurfaceView;
import com.umeng.analytics.MobclickAgent;

import cn.zenrevik.base.config.AppConfig;
import cn.zenrevik.log.LogManager;
import cn.zenrevik.task.RepeatingHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.Timer;

public class MtvPlayerController extends ActivityController implements
PlaylistListener, P2PCallback {
    /**
     * Message codes for the two UI handlers. HIDE_MENUS and NEXT_MTV are sent to controlsHandler,
     * while HIDE_VOLUME and P2P_TIMEOUT are sent to hideHandler. hideHandler also receives the
     * literal codes 3 and 4 from checkBufferRate, so new codes for that handler must avoid 1, 3, 4
     * and 5.
     */
    static final int HIDE_MENUS = 0;
    static final int HIDE_VOLUME = 1;
    static final int NEXT_MTV = 2;
    static final int P2P_TIMEOUT = 5;

    private ScreenStateReceiver screenReceiver;
    private LinearLayout bottomBar;
    private TextView currentMtvName;
    private TextView nextMtvName;
    private TextView singleScoreText;
    private TextView totalScoreText;
    private LinearLayout accompBackground;
    private LinearLayout microphoneBackground;
    private EventBus eventBus;

    /**
     * These are java.util.Timer objects, so their tasks run on each timer's own background thread,
     * not the UI thread. They carry the 2000 ms tasks that are scheduled after the first LEFT or
     * RIGHT press.
     */
    private Timer leftHintTimer = new Timer();
    private Timer rightHintTimer = new Timer();
    /**
     * Set by the first LEFT or RIGHT press while no panel is shown. While a flag is set, the next
     * press in the same direction counts as the confirmation that switches songs, and the UP/DOWN
     * volume shortcuts are blocked. clearLeftPending and clearRightPending reset the flags to
     * false.
     */
    boolean leftPending = false;
    boolean rightPending = false;

    /**
     * 各控制的按钮
     */
    ImageView switchButton, pauseButton, replayButton, originalButton,

    scoreButton, orderedButton, platformButton;

    FrameLayout orderedListContainer;


    RelativeLayout orderPlatformContainer;

    ImageView slideBar, playButton, accompButton, leftArrow, rightArrow;
    /**
     * 底部播放控制区域
     */
    LinearLayout bottomController, volumeController;
    ViewGroup scoreLayout;
    private RelativeLayout operatePrompt;
    /**
     * 最后一次 发生点击事件的按钮
     */
    ImageView lastFocusedButton = null;
    /**
     * Target size for the control buttons. setButtonSize applies it as layout params, and
     * initViews passes it to loadResourceBitmap as the size of every button bitmap.
     */
    int buttonWidth, buttonHeight;
    int lastSlidePosition = -1;

    Bitmap originalNormalBitmap, accompBitmap, scoreBitmap, replayBitmap;

    Bitmap pauseBitmap, playBitmap, switchBitmap, orderedBitmap,platformBitmap;
    Bitmap originalPressedBitmap, accompPressedBitmap, scorePressedBitmap,
    replayPressedBitmap;
    Bitmap pausePressedBitmap, playPressedBitmap, switchPressedBitmap,
    orderedPressedBitmap,platformPressedBitmap;
    Bitmap scoreDisabledBitmap;

    /**
     * Time in ms of the last accepted confirming RIGHT press; lastPrevTime does the same for LEFT.
     * Both start at 0, so the first confirmation always passes the 500 ms repeat check in
     * onKeyDown.
     */
    long lastNextTime = 0;

    private long lastPrevTime = 0;
    /**
     * 视频播放器
     */
    public VideoSurfaceView player;
    /**
     * 是否正在操作控制条
     */
    boolean bottomHiding = false;
    /**
     * Set when BACK starts hiding the ordered list, so that a second BACK press inside the hide
     * animation is not handled as a new step. orderedListHideTimer runs ResetFlagTask 400 ms
     * later.
     */
    boolean orderedListHiding = false;
    private Timer bottomHideTimer = new Timer();
    Timer orderedListHideTimer = new Timer();
    private SeekBar accompVolumeBar;
    TextView accompVolumeText;
    private SeekBar microphoneVolumeBar;
    TextView microphoneVolumeText;
    /**
     * Volumes on a 0–1 scale, stored under "accompVolume" and "microphoneVolume" and read back
     * with a default of 0.8. The seek bars show them as whole percentages, so 0.8 becomes progress
     * 80.
     */
    float accompVolume, microphoneVolume;
    /**
     * 播放进度更新计时器
     */
    private RepeatingHandler progressTimer = new RepeatingHandler();
    TextView playedTimeText, totalTimeText;
    SeekBar progressBar;
    private RelativeLayout currentMtvPrompt;
    private RelativeLayout nextMtvPrompt;
    protected LinearLayout waitingLayout;

    /**
     * 正在播放的Mtv
     */
    Mtv mtv;
    /**
     * Reset to 0 each time openMtv accepts a song.
     */
    long openTime = 0;
    /**
     * Makes onStart open the intent's song only once in this controller's life.
     */
    private boolean started = false;
    private TextView currentMtvPromptText;
    private TextView nextMtvPromptText;

    /**
     * 点歌管理器
     */
    private ListLogic listLogic = new ListLogic();
    PlaylistManager playlist = PlaylistManager.getInstance();
    /**
     * While true, the screen shows a song that the user did not order: the prompt reads as a
     * "please enjoy" line, the next-song prompt is hidden, previous-song commands are ignored, and
     * playNext leaves the mode by opening the queue's current song or a random one.
     */
    boolean tipMode = false;
    private LyricDownloader songUrlLoader = new LyricDownloader();
    /**
     * The proxy that serves the current song, if any. startPlayback stops the old one before it
     * builds a new one, and onDestroy stops the last one.
     */
    ProxyServer proxy;

    /**
     * 用于实现滑动的fragment事务类对象。
     */
    private FragmentTransaction fragmentTransaction;
    private PlayOrderPlatformFragment platformFragment;
    PlatformMtvFragment orderedFragment;

    /**
     * wasPlayingBeforeBuffer records that a BUFFERING_START pause was made by this class, so
     * BUFFERING_END resumes only a song that was playing before. A user pause before buffering
     * therefore stays paused.
     */
    private boolean bufferPaused;
    private boolean wasPlayingBeforeBuffer;
    /**
     * hardwareDecode is read from the "hardware_decode" pref with a default of 0. cacheType
     * selects a branch in startPlayback: 0 lets CachePolicy decide per song, 1 always caches
     * through a proxy, 2 never caches, and any other value plays the URL directly. openMtv forces
     * it to 2 when free space is short.
     */
    int hardwareDecode;
    int cacheType;

    /**
     * Each listener is its own object that holds this controller, so the same click, focus and
     * seek bar listener is shared by every button and both volume bars set up in initViews.
     */
    private Runnable progressUpdater = new ProgressUpdateRunnable(this);
    private View.OnClickListener controlClickListener = new MenuClickListener(this);
    private View.OnFocusChangeListener focusListener = new MenuFocusListener(
            this);
    private SeekBar.OnSeekBarChangeListener seekBarListener = new VolumeSeekBarListener(
            this);
    /**
     * The handlers are built with the no-argument Handler constructor during field setup, so they
     * bind to the Looper of the thread that constructs the controller. That thread must have a
     * Looper, and messages are handled on it. timeoutHandler receives the 30000 watchdog queued by
     * openMtv.
     */
    private Handler controlsHandler = new PlayerMessageHandler2(this);
    private Handler hideHandler = new PlayerMessageHandler(this);
    Handler timeoutHandler = new TimeoutHandler(this);

    /**
     * Plays or pauses depending on the current state and then swaps the play/pause icons. Starting
     * playback also hides the waiting layout. Any exception from the player is logged and does not
     * propagate.
     */
    static void togglePlayPause(MtvPlayerController controller) {
        try {
            if (controller.player.isPlaying()) {
                controller.player.pause();
            } else {
                controller.player.start();
                controller.waitingLayout.setVisibility(View.INVISIBLE);
            }
            controller.updatePlayButton();
        } catch (Exception e) {
            LogManager.logException(e);
        }
    }

    /**
     * Before the list is shown, the fragment reloads its queue and history views and resets its
     * focus, so the list opens up to date. Event 1021 is posted after the list is shown; a second
     * call hides the list through hideOrderedList.
     */
    static void toggleOrderedList(MtvPlayerController controller) {
        if (controller.orderedListContainer.getVisibility() == View.INVISIBLE) {
            if (controller.orderedFragment != null) {
                controller.orderedFragment.onQueueChanged();
                controller.orderedFragment.onHistoryChanged();
                controller.orderedFragment.resetFocus();
            }
            controller.orderedListContainer.setVisibility(View.VISIBLE);
            controller.orderedListContainer.startAnimation(AnimationUtils.loadAnimation(controller.activity,
                    R.anim.ordered_mtv_in));
            controller.orderedListContainer.requestFocus();
            Message msg = new Message();
            msg.what = 1021;
            EventBus.getDefault().post(msg);
        } else {
            controller.hideOrderedList();
        }
    }

    /**
     * Shows the song-ordering panel with the same enter animation as the ordered list and posts
     * event 1023. When the panel is already showing, it is hidden through hideOrderPlatform
     * instead.
     */
    static void toggleOrderPlatform(MtvPlayerController controller) {
        if (controller.orderPlatformContainer.getVisibility() == View.INVISIBLE) {
            controller.orderPlatformContainer.setVisibility(View.VISIBLE);
            controller.orderPlatformContainer.startAnimation(AnimationUtils.loadAnimation(controller.activity,
                    R.anim.ordered_mtv_in));
            controller.orderPlatformContainer.requestFocus();
            Message msg = new Message();
            msg.what = 1023;
            EventBus.getDefault().post(msg);
        } else {
            controller.hideOrderPlatform();
        }
    }

    /**
     * The LayoutParams class must match the parent's layout type, so callers pass inFrame = true
     * only for buttons whose parent is a FrameLayout. Both branches use the same buttonWidth by
     * buttonHeight size.
     */
    static void setButtonSize(MtvPlayerController controller, ImageView view, boolean inFrame) {
        if (inFrame) {
            view.setLayoutParams(new FrameLayout.LayoutParams(controller.buttonWidth, controller.buttonHeight));
        } else {
            view.setLayoutParams(new LinearLayout.LayoutParams(controller.buttonWidth, controller.buttonHeight));
        }
    }

    /**
     * 根据缓存方式和是否使用P2P启动代理或直接播放地址
     */
    static void startPlayback(MtvPlayerController controller, MediaInfo info, int cacheType, boolean p2p) {
        // Stops the previous song's proxy so that it does not keep running next to the one built
        // below.
        if (controller.proxy != null) {
            controller.proxy.stopProxy();
        }
        // Example: cacheType 2 with p2p false skips every proxy and sets info.url on the player
        // directly. cacheType 1 always builds a caching proxy, which is a P2PProxy or a
        // LocalProxyServer depending on p2p.
        switch (cacheType) {
        case 0: {
            CachePolicy.getInstance();
            // When CachePolicy returns true for this rid, case 0 behaves like case 1 and builds a
            // proxy with caching on.
            if (CachePolicy.shouldCache(info.rid)) {
                if (p2p) {
                    controller.proxy = new P2PProxy(info, controller);
                } else {
                    controller.proxy = new LocalProxyServer(info, controller);
                }
                controller.proxy.setNeedCacheFile(true);
                controller.proxy.startProxy();
                break;
            }
            // Without caching, a proxy is still needed for P2P, but it is told not to keep the
            // file.
            if (p2p) {
                controller.proxy = new P2PProxy(info, controller);
                controller.proxy.setNeedCacheFile(false);
                controller.proxy.startProxy();
                break;
            }
            // Plays straight from the URL; the previous proxy was stopped above and nothing else
            // is started.
            controller.player.setVideoUri(Uri.parse(info.url));
            break;
        }
        case 1:
            if (p2p) {
                controller.proxy = new P2PProxy(info, controller);
            } else {
                controller.proxy = new LocalProxyServer(info, controller);
            }
            controller.proxy.setNeedCacheFile(true);
            controller.proxy.startProxy();
            break;
        case 2:
            if (p2p) {
                controller.proxy = new P2PProxy(info, controller);
                controller.proxy.setNeedCacheFile(false);
                controller.proxy.startProxy();
                break;
            }
            controller.player.setVideoUri(Uri.parse(info.url));
            break;
        default:
            controller.player.setVideoUri(Uri.parse(info.url));
            break;
        }
        LogManager.debug("BasePlayerController", "httpOnSuccess: " + info.url);
    }

    /**
     * Forwards to setButtonImage, so immediate = false delays the change by 200 ms.
     */
    static void applyButtonImage(MtvPlayerController controller, boolean immediate, ImageView view, Bitmap bitmap) {
        controller.setButtonImage(immediate, view, bitmap);
    }

    /**
     * The pending argument is not read: the flag is always cleared and false is returned.
     * clearRightPending and clearBottomHiding follow the same pattern for their own flags.
     */
    static boolean clearLeftPending(MtvPlayerController controller, boolean pending) {
        controller.leftPending = false;
        return false;
    }

    static boolean clearRightPending(MtvPlayerController controller, boolean pending) {
        controller.rightPending = false;
        return false;
    }

    /**
     * The duration argument is not read, and the hide is always rescheduled for 8000 ms.
     */
    static void restartControlsHide(MtvPlayerController controller, int duration) {
        controller.scheduleControlsHide(8000);
    }

    static boolean clearBottomHiding(MtvPlayerController controller, boolean hiding) {
        controller.bottomHiding = false;
        return false;
    }

    /**
     * Example: progress 65 gives volume 0.65. The value is written to prefs with commit(), which
     * saves synchronously, applied to both player channels, shown as "65", and the volume panel's
     * hide timer is restarted.
     */
    static void setAccompVolume(MtvPlayerController controller, int progress) {
        controller.accompVolume = progress * 0.01F;
        SharedPreferences.Editor editor = controller.activity.getSharedPreferences("kuwoTV",
                Context.MODE_PRIVATE).edit();
        editor.putFloat("accompVolume", controller.accompVolume);
        editor.commit();
        controller.player.setVolume(controller.accompVolume, controller.accompVolume);
        controller.accompVolumeText.setText("" + progress);
        controller.scheduleVolumeHide(8000);
    }

    /**
     * The next argument is not read: a forward skip is always scheduled through
     * scheduleNextMtv(true).
     */
    static void playNextDelayed(MtvPlayerController controller, boolean next) {
        controller.scheduleNextMtv(true);
    }

    /**
     * Works like setAccompVolume, but the value goes to DeviceAudioSetup as the microphone level
     * instead of to the player.
     */
    static void setMicrophoneVolume(MtvPlayerController controller, int progress) {
        controller.microphoneVolume = progress * 0.01F;
        SharedPreferences.Editor editor = controller.activity.getSharedPreferences("kuwoTV",
                Context.MODE_PRIVATE).edit();
        editor.putFloat("microphoneVolume", controller.microphoneVolume);
        editor.commit();
        DeviceAudioSetup.setMicVolume(controller.activity, controller.microphoneVolume);
        controller.microphoneVolumeText.setText("" + progress);
        controller.scheduleVolumeHide(8000);
    }

    /**
     * Always sets tipMode to true and returns true, whatever argument is passed.
     */
    static boolean enableTipMode(MtvPlayerController controller, boolean enabled) {
        controller.tipMode = true;
        return true;
    }

    /**
     * Repeated skip commands are merged into one. If a NEXT_MTV message is still queued, it is
     * removed and the replacement waits 1000 ms instead of 800 ms. Two presses 300 ms apart
     * therefore give one skip, 1000 ms after the second press. arg1 carries the direction: 1 for
     * next, 0 for previous.
     */
    private void scheduleNextMtv(boolean isNext){
        long delay=800;
        if (controlsHandler.hasMessages(NEXT_MTV)) {
            controlsHandler.removeMessages(NEXT_MTV);
            delay=1000;
        }
        Message msg = controlsHandler
                .obtainMessage(NEXT_MTV);
        if(isNext){
            msg.arg1 = 1;
        }else{
            msg.arg1 = 0;
        }

        controlsHandler.sendMessageDelayed(msg,
                delay);
    }

    /**
     * 设置播放控制菜单隐藏定时，毫秒
     * 
     * @param duration
     */
    final void scheduleControlsHide(int duration) {
        // Removing the queued message first means only the most recent call decides when the menus
        // hide.
        controlsHandler.removeMessages(HIDE_MENUS);
        controlsHandler.sendEmptyMessageDelayed(HIDE_MENUS, duration);
    }

    /**
     * 设置音量调整菜单隐藏定时，固定8000毫秒
     */
    final void scheduleVolumeHide(int duration) {
        // Restarts the volume panel's hide timer. The duration argument is not read.
        hideHandler.removeMessages(HIDE_VOLUME);
        hideHandler.sendEmptyMessageDelayed(HIDE_VOLUME, 8000);
    }

    /**
     * The list loader and the song-URL loader need the activity as their context before any song
     * is opened.
     */
    public MtvPlayerController(Activity activity) {
        super(activity);
        listLogic.setContext(activity);
        songUrlLoader.setContext(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: loadPreferences must run before initViews, because initViews sets the
        // volume bars from accompVolume and microphoneVolume. player may still be null at this
        // point, and loadPreferences checks for that.
        eventBus = EventBus.getDefault();
        eventBus.register(this);
        loadPreferences();
        hardwareDecode = CommonUtils.getPrefInt("hardware_decode", 0);
        // When CacheFiles is disabled, cacheType is always 2.
        if (CacheFiles.isEnabled()) {
            cacheType = CommonUtils.getPrefInt("kw_cache_type", 2);
        } else {
            cacheType = 2;
        }

        // One receiver is registered under two filters. The single unregisterReceiver call in
        // onDestroy removes it for both.
        screenReceiver = new ScreenStateReceiver(this, (byte) 0);
        IntentFilter screenOffIntentFilter = new IntentFilter(
                Intent.ACTION_SCREEN_OFF);
        IntentFilter screenOnIntentFilter = new IntentFilter(
                Intent.ACTION_SCREEN_ON);
        activity.registerReceiver(screenReceiver, screenOffIntentFilter);
        activity.registerReceiver(screenReceiver, screenOnIntentFilter);

        initViews();
        // Cleared again when event 1013 or 1014 closes the screen.
        MainApplication.playerActive = true;
        playlist.addListener(this);
    }

    @Override
    public void onStart() {
        // Turns history recording back on every time the screen starts; onDestroy and
        // onSongChanged(null) turn it off.
        playlist.setHistoryEnabled(true);
        // The intent's song is opened on the first start only; a return from another screen
        // keeps the song that is playing.
        if (!started) {
            started = true;
            Mtv song = (Mtv) activity.getIntent().getSerializableExtra("mtv");
            openMtv(song);
        }
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Stops the progress updates and detaches from EventBus, the screen receiver and the
        // playlist, so that no callback reaches this controller after the screen is gone.
        super.onDestroy();
        progressTimer.stop();
        playlist.setHistoryEnabled(false);

        if (eventBus != null)
            eventBus.unregister(this);

        if (screenReceiver != null) {
            activity.unregisterReceiver(screenReceiver);
        }

        playlist.removeListener(this);
        // Each button bitmap is recycled only if it exists and has not been recycled yet, and the
        // field is then nulled so that a second pass skips it.
        if (accompBitmap != null && !accompBitmap.isRecycled()) {
            accompBitmap.recycle();
            accompBitmap = null;
        }
        if (orderedBitmap != null && !orderedBitmap.isRecycled()) {
            orderedBitmap.recycle();
            orderedBitmap = null;
        }
        if (originalNormalBitmap != null && !originalNormalBitmap.isRecycled()) {
            originalNormalBitmap.recycle();
            originalNormalBitmap = null;
        }
        if (pauseBitmap != null && !pauseBitmap.isRecycled()) {
            pauseBitmap.recycle();
            pauseBitmap = null;
        }
        if (platformBitmap != null && !platformBitmap.isRecycled()) {
            platformBitmap.recycle();
            platformBitmap = null;
        }
        if (playBitmap != null && !playBitmap.isRecycled()) {
            playBitmap.recycle();
            playBitmap = null;
        }
        if (replayBitmap != null && !replayBitmap.isRecycled()) {
            replayBitmap.recycle();
            replayBitmap = null;
        }
        if (scoreBitmap != null && !scoreBitmap.isRecycled()) {
            scoreBitmap.recycle();
            scoreBitmap = null;
        }
        if (switchBitmap != null && !switchBitmap.isRecycled()) {
            switchBitmap.recycle();
            switchBitmap = null;
        }
        if (accompPressedBitmap != null && !accompPressedBitmap.isRecycled()) {
            accompPressedBitmap.recycle();
            accompPressedBitmap = null;
        }
        if (orderedPressedBitmap != null && !orderedPressedBitmap.isRecycled()) {
            orderedPressedBitmap.recycle();
            orderedPressedBitmap = null;
        }
        if (originalPressedBitmap != null && !originalPressedBitmap.isRecycled()) {
            originalPressedBitmap.recycle();
            originalPressedBitmap = null;
        }
        if (pausePressedBitmap != null && !pausePressedBitmap.isRecycled()) {
            pausePressedBitmap.recycle();
            pausePressedBitmap = null;
        }
        if (platformPressedBitmap != null && !platformPressedBitmap.isRecycled()) {
            platformPressedBitmap.recycle();
            platformPressedBitmap = null;
        }
        if (playPressedBitmap != null && !playPressedBitmap.isRecycled()) {
            playPressedBitmap.recycle();
            playPressedBitmap = null;
        }
        if (replayPressedBitmap != null && !replayPressedBitmap.isRecycled()) {
            replayPressedBitmap.recycle();
            replayPressedBitmap = null;
        }
        if (scorePressedBitmap != null && !scorePressedBitmap.isRecycled()) {
            scorePressedBitmap.recycle();
            scorePressedBitmap = null;
        }
        if (switchPressedBitmap != null && !switchPressedBitmap.isRecycled()) {
            switchPressedBitmap.recycle();
            switchPressedBitmap = null;
        }
        if (scoreDisabledBitmap != null && !scoreDisabledBitmap.isRecycled()) {
            scoreDisabledBitmap.recycle();
            scoreDisabledBitmap = null;
        }

        System.gc();

        // Cancels any song-URL request still running and stops the proxy, so no new URI arrives
        // after the screen is destroyed.
        songUrlLoader.cancel();
        if (proxy != null) {
            proxy.stopProxy();
        }

    }


    /**
     * 事件处理器
     */

    public void onEvent(final android.os.Message msg) {
        // EventBus calls this for every posted Message because the method is named onEvent, and it
        // runs on the posting thread. Codes that this class posts itself (1012, 1021, 1023, 1028,
        // 1029 and 208–211) are also delivered here and fall through to default. The 2001–2012
        // remote commands first show a "remote" hint toast.
        switch (msg.what) {
        // Restarts the menu hide timer, closes the ordering panel, and then either refreshes the
        // play/pause icons when no button has had focus or gives focus back to the player view.
        case 1004: {
            scheduleControlsHide(8000);
            hideOrderPlatform();
            if (lastFocusedButton == null) {
                updatePlayButton();
            } else {
                player.requestFocus();
            }
        }

        break;
        case 1006:
            scheduleControlsHide(8000);
            break;
        case 1013:
        // Both codes close the screen: the player is muted and stopped before finish(). This
        // happens only while player is set.
        case 1014: {

            if (player != null) {
                MainApplication.playerActive = false;

                player.pause();
                player.setVolume(0, 0);
                player.stopPlayback();
                activity.finish();
            }
        }
        break;
        case 1022:
            showNetworkErrorDialog();
            break;

        // Remote play and pause change the player only when it is not already in the requested
        // state. The icons are refreshed and the command is echoed as event 211 for play or 210
        // for pause.
        case 2001: {
            showRemoteHint("播放");
            if (!player.isPlaying())
                player.start();
            updatePlayButton();
            postEvent(211);

        }
        break;
        case 2002: {
            showRemoteHint("暂停");
            if (player.isPlaying())
                player.pause();
            updatePlayButton();
            postEvent(210);
        }
        break;
        case 2003: {
                // Remote "previous" is ignored in tip mode, and playPrevious checks the same flag
                // again.
                if (!tipMode){
                    showRemoteHint("上一首");
                    playPrevious();
                }
        }
        break;
        case 2004: {
            showRemoteHint("下一首");
            playNext();
        }
        break;
        case 2005: {
            showRemoteHint("原唱");
            // Track 1 is the original; switch only when it is not playing.
            if (player.getAudioTrack() != 1)
                switchAccompAndOriginal();
            postEvent(209);

        }
            break;
            case 2006: {
                showRemoteHint("伴唱");
                // Track 2 is the accompaniment; switch only when the original is playing.
                if (player.getAudioTrack() == 1)
                    switchAccompAndOriginal();
                postEvent(208);

            }
            break; 
        // Remote volume steps first hide every other panel, then open the matching volume panel
        // only if its bar does not have focus yet. Each step moves the bar by 1, which goes
        // through the bar's change listener.
        case 2007:
        {
            showRemoteHint("麦克风音量+");
            hideAllPanels();
            if(!microphoneVolumeBar.hasFocus()){
                showMicrophoneVolume();
            }
            microphoneVolumeBar.incrementProgressBy(1);
        }
            break;
        case 2008:
        {
            showRemoteHint("麦克风音量-");
            hideAllPanels();
            if(!microphoneVolumeBar.hasFocus()){
                showMicrophoneVolume();
            }
            microphoneVolumeBar.incrementProgressBy(-1);
        }
            break;
        case 2009:
        {
            showRemoteHint("伴唱音量+");
            hideAllPanels();
            if(!accompVolumeBar.hasFocus()){
                showAccompVolume();
            }
            accompVolumeBar.incrementProgressBy(1);
        }
            break;
        case 2010:
        {
            showRemoteHint("伴唱音量-");
            hideAllPanels();
            if(!accompVolumeBar.hasFocus()){
                showAccompVolume();
            }
            accompVolumeBar.incrementProgressBy(-1);
        }
            break;
        // Toggles the score panel; code 2012 restarts the song by seeking to 0.
        case 2011:
            showRemoteHint("打分");
            toggleScorePanel();
            break;
        case 2012:
            showRemoteHint("重唱");
            player.seekTo(0L);
            break;

        default:
            break;
        }
    }

    /**
     * Hides each panel only while it is VISIBLE, so that panels that are already hidden do not
     * play an out-animation again.
     */
    private void hideAllPanels() {
        if(bottomController.getVisibility()== View.VISIBLE){
            hideBottomController();
        }
        if(orderedListContainer.getVisibility()== View.VISIBLE){
            hideOrderedList();
        }
        if(orderPlatformContainer.getVisibility()== View.VISIBLE){
            hideOrderPlatform();
        }
    }

    /**
     * Playback is stopped before the dialog appears. setContentView is called after show(), so the
     * custom layout replaces the dialog's own content. The two buttons either leave playback or
     * try the next song, through their listeners.
     */
    private void showNetworkErrorDialog() {
        player.pause();
        player.setVolume(0, 0);
        player.stopPlayback();
        try {
            final AlertDialog dialog = new AlertDialog.Builder(activity)
                    .create();
            dialog.show();
            dialog.getWindow().setContentView(R.layout.custom_alert_dialog);
            final TextView promptText = (TextView) dialog.getWindow()
                    .findViewById(R.id.tvPlayControllerExitPrompt);
            promptText.setText("网络中断，请检查您的网络连接");
            final Button exitButton = (Button) dialog.getWindow()
                    .findViewById(R.id.btPlayControllerExitOk);
            exitButton.setText("退出播放");
            exitButton.setOnClickListener(new ExitDialogClickListener(this, dialog));

            final Button nextButton = (Button) dialog.getWindow()
                    .findViewById(R.id.btPlayControllerExitCancel);
            nextButton.setText("尝试下一首");
            nextButton.setOnClickListener(new ConfirmDialogClickListener(this, dialog));


        } catch (final Exception e) {
            LogManager.error("BasePlayerController",
                    "play mtv, show exit dialog error");
        }
    }
    
    /**
     * 将所有elements初始化，设置其背景,点击Adapter
     */
    public void initViews() {
        // Looks up every view first, then installs the fragments, loads the button bitmaps and
        // finally waits for layout. The waiting layout starts visible until playback begins.
        leftArrow = (ImageView) activity
                .findViewById(R.id.ivSingControllerLeft);
        rightArrow = (ImageView) activity
                .findViewById(R.id.ivSingControllerRight);
        accompButton = (ImageView) activity
                .findViewById(R.id.ivSingMenuAccompMtv);
        playButton = (ImageView) activity.findViewById(R.id.ivSingMenuPlayMtv);
        slideBar = (ImageView) activity
                .findViewById(R.id.ivSingMenuSlidebar);
        bottomBar = (LinearLayout) activity
                .findViewById(R.id.llSingMtvControllerBarBottom);
        operatePrompt = (RelativeLayout) activity
                .findViewById(R.id.rl_sing_menu_operate_prompt);
        operatePrompt.setVisibility(View.INVISIBLE);

        singleScoreText = (TextView) activity.findViewById(R.id.tvSingSingleScore);
        totalScoreText = (TextView) activity.findViewById(R.id.tvSingTotalScore);
        waitingLayout = (LinearLayout) activity
                .findViewById(R.id.llSingActivityWaiting);
        waitingLayout.setVisibility(View.VISIBLE);

        progressBar = (SeekBar) activity
                .findViewById(R.id.sbSingControllerSeekBar);
        playedTimeText = (TextView) activity
                .findViewById(R.id.tvSingControllerPlayedTime);
        totalTimeText = (TextView) activity
                .findViewById(R.id.tvSingControllerTotalTime);

        scoreLayout = (ViewGroup) activity.findViewById(R.id.llSingScore);
        scoreLayout.setVisibility(View.GONE);
        volumeController = (LinearLayout) activity
                .findViewById(R.id.llSingVolumeController);
        volumeController.setVisibility(View.INVISIBLE);

        accompVolumeBar = (SeekBar) activity
                .findViewById(R.id.sb_sing_accomp_volume);
        accompVolumeBar.setOnSeekBarChangeListener(seekBarListener);
        microphoneVolumeBar = (SeekBar) activity
                .findViewById(R.id.sb_sing_microphone_volume);
        microphoneVolumeBar.setOnSeekBarChangeListener(seekBarListener);
        accompVolumeText = (TextView) activity
                .findViewById(R.id.tv_sing_accomp_volume_prompt);
        microphoneVolumeText = (TextView) activity
                .findViewById(R.id.tv_sing_microphone_volume_prompt);
        accompBackground = (LinearLayout) activity
                .findViewById(R.id.ll_sing_accomp_background);
        microphoneBackground = (LinearLayout) activity
                .findViewById(R.id.ll_sing_microphone_background);

        // Converts the loaded 0–1 volumes back to seek bar progress; the fraction is truncated, so
        // 0.8 becomes 80.
        microphoneVolumeBar.setProgress((int) (microphoneVolume * 100));
        accompVolumeBar.setProgress((int) (accompVolume * 100));

        bottomController = (LinearLayout) activity
                .findViewById(R.id.ll_sing_play_controller);
        currentMtvPrompt = (RelativeLayout) activity
                .findViewById(R.id.rlSingCurrentMtvPrompt);
        currentMtvPromptText = (TextView) activity
                .findViewById(R.id.tvSingCurrentMtvNamePrompt);
        nextMtvPrompt = (RelativeLayout) activity
                .findViewById(R.id.rlSingNextMtvPrompt);
        nextMtvPromptText = (TextView) activity
                .findViewById(R.id.tvSingNextMtvNamePrompt);
        currentMtvName = (TextView) activity
                .findViewById(R.id.tvSingCurrentMtvName);
        nextMtvName = (TextView) activity.findViewById(R.id.tvSingNextMtvName);

        switchButton = (ImageView) activity
                .findViewById(R.id.ivSingMenuSwitchMtv);
        pauseButton = (ImageView) activity
                .findViewById(R.id.ivSingMenuPauseMtv);
        replayButton = (ImageView) activity
                .findViewById(R.id.ivSingMenuReplayMtv);
        originalButton = (ImageView) activity
                .findViewById(R.id.ivSingMenuOriginalMtv);
        scoreButton = (ImageView) activity
                .findViewById(R.id.ivSingMenuScoreMtv);
        orderedButton = (ImageView) activity
                .findViewById(R.id.ivSingMenuOrderedMtv);
        platformButton = (ImageView) activity.findViewById(R.id.ivSingMenuMtvPlatform);
        orderedListContainer = (FrameLayout) activity
                .findViewById(R.id.flSingOrderedMtvList);

        orderPlatformContainer = (RelativeLayout) activity.findViewById(R.id.order_platform_container);


        accompButton.setOnClickListener(controlClickListener);
        accompButton.setOnFocusChangeListener(focusListener);

        playButton.setOnClickListener(controlClickListener);
        playButton.setOnFocusChangeListener(focusListener);

        switchButton.setOnClickListener(controlClickListener);
        switchButton.setOnFocusChangeListener(focusListener);

        pauseButton.setOnClickListener(controlClickListener);
        pauseButton.setOnFocusChangeListener(focusListener);

        replayButton.setOnClickListener(controlClickListener);
        replayButton.setOnFocusChangeListener(focusListener);

        originalButton.setOnClickListener(controlClickListener);
        originalButton.setOnFocusChangeListener(focusListener);

        scoreButton.setOnClickListener(controlClickListener);
        scoreButton.setOnFocusChangeListener(focusListener);

        orderedButton.setOnClickListener(controlClickListener);
        orderedButton.setOnFocusChangeListener(focusListener);

        platformButton.setOnClickListener(controlClickListener);
        platformButton.setOnFocusChangeListener(focusListener);

        // One instance of each fragment lives for the whole screen, and toggleOrderedList later
        // calls into orderedFragment.
        orderedFragment = new PlatformMtvFragment();

        platformFragment = new PlayOrderPlatformFragment();
        fragmentTransaction = ((FragmentActivity) activity)
                .getSupportFragmentManager().beginTransaction();
        // 设置Fragment的进入、弹出动画
        fragmentTransaction.setCustomAnimations(R.anim.push_right_in,
                R.anim.push_left_out, R.anim.push_left_in, R.anim.push_right_out);
        // This transaction is not added to the back stack, so the BACK handler's
        // getBackStackEntryCount() check never pops it. Only entries that the platform fragment
        // pushes later are popped.
        fragmentTransaction.replace(R.id.flSingOrderedMtvList, orderedFragment);
        // 将fragment添加到相应的layout上
        fragmentTransaction.add(R.id.order_music_container, platformFragment,
                "orderPlatformFragment");
        // 提交事务
        fragmentTransaction.commit();

        // All three panels start hidden, and the toggles and key handlers test for INVISIBLE to
        // decide whether to show them.
        orderedListContainer.setVisibility(View.INVISIBLE);
        bottomController.setVisibility(View.INVISIBLE);
        orderPlatformContainer.setVisibility(View.INVISIBLE);

        // Loads the normal, pressed and disabled images for every button at buttonWidth by
        // buttonHeight. onDestroy recycles each of them.
        accompBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.accomp_mtv, buttonWidth, buttonHeight, false);
        orderedBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.sing_ordered_mtv, buttonWidth, buttonHeight, false);
        originalNormalBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.original_normal, buttonWidth, buttonHeight, false);
        pauseBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.pause_mtv, buttonWidth, buttonHeight, false);
        platformBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.sing_platform, buttonWidth, buttonHeight, false);
        playBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.play_mtv_normal, buttonWidth, buttonHeight, false);
        replayBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.replay_mtv, buttonWidth, buttonHeight, false);
        scoreBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.score_mtv, buttonWidth, buttonHeight, false);
        switchBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.switch_mtv, buttonWidth, buttonHeight, false);

        accompPressedBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.accomp_mtv_pressed, buttonWidth, buttonHeight, false);
        orderedPressedBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.sing_ordered_mtv_pressed, buttonWidth, buttonHeight,
                false);
        originalPressedBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.original_pressed, buttonWidth, buttonHeight, false);
        pausePressedBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.pause_mtv_pressed, buttonWidth, buttonHeight, false);
        platformPressedBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.sing_platform_pressed, buttonWidth, buttonHeight, false);
        playPressedBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.play_mtv_pressed, buttonWidth, buttonHeight, false);
        replayPressedBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.replay_mtv_pressed, buttonWidth, buttonHeight, false);
        scorePressedBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.score_mtv_pressed, buttonWidth, buttonHeight, false);
        switchPressedBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.switch_mtv_pressed, buttonWidth, buttonHeight, false);

        scoreDisabledBitmap = CommonUtils.loadResourceBitmap(activity,
                R.drawable.score_mtv_disable, buttonWidth, buttonHeight, false);
        // Runs LayoutInitListener once the view tree has been laid out, which is when measured
        // sizes are available.
        slideBar.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutInitListener(this));

    }

    /**
     * A delayed change is posted on a new Handler bound to the calling thread's Looper, and
     * applies the bitmap 200 ms later through SetImageRunnable.
     */
    private void setButtonImage(boolean immediate, final ImageView view,
            final Bitmap bitmap) {
        if (immediate) {
            view.setImageBitmap(bitmap);
        } else {
            new Handler().postDelayed(new SetImageRunnable(this, view, bitmap), 200);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The focused view is read once up front; the UP and DOWN branches use it to decide
        // whether to forward the key to one of the song lists.
        View focusView = activity.getCurrentFocus();
        switch (keyCode) {

        // BACK closes the topmost layer in a fixed order: ordered list, then ordering panel, then
        // bottom controls, then volume panel. Only when none of them is open does it ask whether
        // to leave the screen.
        case KeyEvent.KEYCODE_BACK: {
            if (orderedListContainer.getVisibility() == View.VISIBLE
                    && !orderedListHiding) {
                orderedListHiding = true;
                orderedListHideTimer.schedule(new ResetFlagTask(this), 400);
                hideOrderedList();
                showBottomController();
                // The bottom controls come back with focus on the button that was last used.
                lastFocusedButton.requestFocus();

            } else if (orderPlatformContainer.getVisibility() == View.VISIBLE){
                //如果点击了点歌界面里面的界面，则退回到上一层，如果没有则收回点歌界面。
                FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
                // Pops a sub-screen that the ordering panel pushed; with an empty back stack, the
                // whole panel closes and the bottom controls return.
                if(fm.getBackStackEntryCount()>0){
                    fm.popBackStack();
                }else{
                    hideOrderPlatform();
                    showBottomController();
                }

            }else if (bottomController.getVisibility() == View.VISIBLE
                    && !bottomHiding) {
                bottomHiding = true;
                bottomHideTimer.schedule(new PlayerHideTask(this, (byte) 0), 400);
                hideBottomController();
            } else if (volumeController.getVisibility() == View.VISIBLE) {
                hideVolumeController();
            } else {
                try {
                                                // Exit confirmation dialog, built like the network
                                                // error dialog: the content view is replaced after
                                                // show().
                                                final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Translate_AlertDialog)
                                                                .create();
                                                dialog.show();
                                                dialog.getWindow().setContentView(
                                                                R.layout.custom_alert_dialog);
                                                // set the exit button and cancel button
                                                final TextView promptText = (TextView) dialog
                                                                .getWindow().findViewById(
                                                                                R.id.tvPlayControllerExitPrompt);
                                                promptText.setText("您确定要退出演唱么？");
                                                dialog.getWindow()
                                                                .findViewById(R.id.btPlayControllerExitOk)
                                                                .setOnClickListener(
                                                                                new ExitConfirmClickListener(this,
                                                                                                dialog));
                                                dialog.getWindow()
                                                                .findViewById(R.id.btPlayControllerExitCancel)
                                                                .setOnClickListener(
                                                                                new DismissDialogClickListener(this,
                                                                                                dialog));

                                } catch (Exception e) {
                                                LogManager.error("BasePlayerController",
                                                                "play mtv, show exit dialog error");
                                }
                            }
            // BACK is always consumed, so super.onKeyDown never sees it.
            return true;
        }

        // With the volume panel open, UP moves focus between the two bars and moves the highlight
        // background with it. Both the volume and menu hide timers restart.
        case KeyEvent.KEYCODE_DPAD_UP: {
            if(volumeController.getVisibility()==View.VISIBLE){
                if(activity.getCurrentFocus()==accompVolumeBar){
                    microphoneBackground.setBackgroundResource(R.drawable.volume_background_shape);
                    accompBackground.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                    microphoneVolumeBar.requestFocus();
                }else{
                    microphoneBackground.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                    accompBackground.setBackgroundResource(R.drawable.volume_background_shape);
                    accompVolumeBar.requestFocus();
                }
                scheduleVolumeHide(8000);
                scheduleControlsHide(8000);
                return true;
            }else if (orderedListContainer.getVisibility() >= View.INVISIBLE
                    && orderPlatformContainer.getVisibility() >= View.INVISIBLE
                && bottomController.getVisibility() >= View.INVISIBLE
                && volumeController.getVisibility() >= View.INVISIBLE && !leftPending
                    && !rightPending){
                // Reached only when none of the four panels is VISIBLE: getVisibility() >=
                // View.INVISIBLE holds for INVISIBLE (4) and GONE (8) but not for VISIBLE (0). It
                // also needs no left/right confirmation pending. UP then opens the accompaniment
                // volume panel.
                showAccompVolume();
                MobclickAgent.onEvent(activity, "KS_UMENG_CONTROL_HOTKEY_VOLUME", "1");
                scheduleVolumeHide(8000);
                scheduleControlsHide(8000);
                return true;
            }else {
                // Otherwise the key keeps its normal role. If focus is in one of the three song
                // lists, event 1028 is also posted for that list.
                scheduleControlsHide(8000);
                if (focusView.getId() == R.id.lv_singer_order_platform ||
                        focusView.getId() == R.id.lvFragmentDetail
                        || focusView.getId() == R.id.lvSingerByKeyword) {
                    postMessage(1028);
                }
            }
        }
            break;
        // Mirrors UP: DOWN moves focus the other way between the bars, opens the microphone panel
        // instead of the accompaniment panel, and posts 1029 for the lists.
        case KeyEvent.KEYCODE_DPAD_DOWN: {
            if(volumeController.getVisibility()==View.VISIBLE){
                if(activity.getCurrentFocus()==microphoneVolumeBar){
                    microphoneBackground.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                    accompBackground.setBackgroundResource(R.drawable.volume_background_shape);
                    accompVolumeBar.requestFocus();

                }else{
                    accompBackground.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                    microphoneBackground.setBackgroundResource(R.drawable.volume_background_shape);
                    microphoneVolumeBar.requestFocus();
                }
                scheduleVolumeHide(8000);
                scheduleControlsHide(8000);
                return true;
            }else if (orderedListContainer.getVisibility() >= View.INVISIBLE
                && orderPlatformContainer.getVisibility() >= View.INVISIBLE
                && bottomController.getVisibility() >= View.INVISIBLE
                && volumeController.getVisibility() >= View.INVISIBLE && !leftPending
                    && !rightPending){
                showMicrophoneVolume();
                MobclickAgent.onEvent(activity, "KS_UMENG_CONTROL_HOTKEY_VOLUME", "1");
                scheduleVolumeHide(8000);
                scheduleControlsHide(8000);
                return true;
            }else {
                scheduleControlsHide(8000);
                if (focusView.getId() == R.id.lv_singer_order_platform ||
                        focusView.getId() == R.id.lvFragmentDetail
                        || focusView.getId() == R.id.lvSingerByKeyword) {
                    postMessage(1029);
                }
            }
        }
            break;
        // LEFT first sends focus from the microphone background to the accompaniment bar.
        // Otherwise it acts only when every panel is INVISIBLE, and then uses a two-press scheme
        // to go back a song.
        case KeyEvent.KEYCODE_DPAD_LEFT: {
            if(activity.getCurrentFocus()==microphoneBackground){

                    accompVolumeBar.requestFocus();
                    scheduleControlsHide(8000);
            }else if (orderedListContainer.getVisibility() == View.INVISIBLE
                    && orderPlatformContainer.getVisibility() == View.INVISIBLE
                && bottomController.getVisibility() == View.INVISIBLE
                && volumeController.getVisibility() == View.INVISIBLE) {
                // Example: the first press at t = 0 only shows the hint. A press at t = 1200
                // passes the check, because lastPrevTime was 0, and records 1200. A press at t =
                // 1500 is within 500 ms of 1200 and is ignored. The break leaves the switch and
                // calls super.onKeyDown.
                if (leftPending) {
                    long current = System.currentTimeMillis();
                    if (current - lastPrevTime <= 500) {
                        scheduleControlsHide(8000);
                        break;
                    }
                    lastPrevTime = current;
                    if (tipMode) {
                        // In tip mode, the confirming press is recorded but nothing is scheduled,
                        // and the menu hide timer is not restarted.
                        break;
                    }
                    scheduleNextMtv(false);
                    MobclickAgent.onEvent(activity, "KS_UMENG_CONTROL_HOTKEY_PRE", "1");
                } else {
                    // The span from 5 to 6 colours the single character at index 5, the direction
                    // word set off by spaces in the hint.
                    SpannableString sp = new SpannableString(
                            "再按一次 左 方向键切至上一首");
                    sp.setSpan(new ForegroundColorSpan(Color.YELLOW), 5, 6,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ToastUtils.showToast(sp, false);
                    leftPending = true;
                    // PlayerRefreshTask runs 2000 ms later on leftHintTimer's thread, which is how
                    // long the confirmation window lasts.
                    leftHintTimer.schedule(new PlayerRefreshTask(this, (byte) 0),
                            2000);
                }

                scheduleControlsHide(8000);
            } else {
                scheduleControlsHide(8000);
            }

        }
            break;
        // Same two-press scheme as LEFT using rightPending and lastNextTime. Unlike LEFT, tipMode
        // is not checked here, so a confirmed RIGHT always schedules a forward skip.
        case KeyEvent.KEYCODE_DPAD_RIGHT: {
            if(activity.getCurrentFocus()==microphoneBackground){

                accompVolumeBar.requestFocus();
                scheduleControlsHide(8000);
            }else if (orderedListContainer.getVisibility() == View.INVISIBLE
                    && orderPlatformContainer.getVisibility() == View.INVISIBLE
                && bottomController.getVisibility() == View.INVISIBLE
                && volumeController.getVisibility() == View.INVISIBLE){
                if (rightPending) {
                    long current = System.currentTimeMillis();
                    if (current - lastNextTime <= 500) {
                        scheduleControlsHide(8000);
                        break;
                    }
                    lastNextTime = current;
                    MobclickAgent.onEvent(activity, "KS_UMENG_CONTROL_HOTKEY_NEXT", "1");
                    scheduleNextMtv(true);
                } else {
                    SpannableString sp = new SpannableString(
                            "再按一次 右 方向键切至下一首");
                    sp.setSpan(new ForegroundColorSpan(Color.YELLOW), 5, 6,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ToastUtils.showToast(sp, false);
                    rightPending = true;
                    rightHintTimer
                            .schedule(new PlayerProgressTask(this, (byte) 0), 2000);
                }

                scheduleControlsHide(8000);
            } else {
                scheduleControlsHide(8000);
            }
        }
        break;

        // CENTER and ENTER do nothing while the volume panel is open. Otherwise they bring up the
        // bottom controls if both they and the ordering panel are hidden, and restart the hide
        // timer.
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER: {
            if(volumeController.getVisibility()!=View.VISIBLE){
            if (bottomController.getVisibility() == View.INVISIBLE
                    && orderPlatformContainer.getVisibility() == View.INVISIBLE
            ) {
                showBottomController();
            }
            scheduleControlsHide(8000);
            }
        }
            break;
        // MENU closes the list, ordering and volume panels, then toggles the bottom controls.
        // bottomHiding blocks a second toggle until PlayerHideTask runs 400 ms later.
        case KeyEvent.KEYCODE_MENU: {
            if (orderedListContainer.getVisibility() == View.VISIBLE) {
                hideOrderedList();
            }
            if (orderPlatformContainer.getVisibility() == View.VISIBLE){
                hideOrderPlatform();
            }
            if (volumeController.getVisibility() == View.VISIBLE) {
                hideVolumeController();
            }
            if (!bottomHiding) {
                bottomHiding = true;
                bottomHideTimer.schedule(new PlayerHideTask(this, (byte) 0), 400);
                toggleBottomController();
                scheduleControlsHide(8000);

            }

        }
            break;
        default:
            break;
        }
        // Every key except BACK and the early returns from UP and DOWN also reaches the base
        // class.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike postEvent, this uses the bus stored in onCreate and does not catch exceptions from
     * post.
     */
    private void postMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        eventBus.post(msg);

    }

    /**
     * Both backgrounds are cleared first so that only the accompaniment row ends up highlighted;
     * focus then goes to its bar, so remote steps and D-pad moves start there.
     */
    private void showAccompVolume(){
        microphoneBackground.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        accompBackground.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        Animation anim = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        volumeController.startAnimation(anim);
        volumeController.setVisibility(View.VISIBLE);
        accompBackground.setBackgroundResource(R.drawable.volume_background_shape);
        accompVolumeBar.requestFocus();
    }

    private void showMicrophoneVolume(){
        microphoneBackground.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        accompBackground.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        Animation anim = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        volumeController.startAnimation(anim);
        volumeController.setVisibility(View.VISIBLE);
        microphoneBackground.setBackgroundResource(R.drawable.volume_background_shape);
        microphoneVolumeBar.requestFocus();
    }

    /**
     * Fades the volume panel out; the view is set INVISIBLE right away while the animation plays.
     */
    final void hideVolumeController() {
        Animation anim = AnimationUtils.loadAnimation(activity,
                android.R.anim.fade_out);
        volumeController.startAnimation(anim);
        volumeController.setVisibility(View.INVISIBLE);
    }

    /**
     * Restores focus to the last used button. With none recorded, it shows whichever of play/pause
     * matches the player state, focuses it and records it as lastFocusedButton.
     */
    final void showBottomController() {
        bottomController.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        bottomController.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.player_bottom_in));
        if (lastFocusedButton != null) {
            lastFocusedButton.requestFocus();
        } else if (player.isPlaying()) {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            lastFocusedButton = pauseButton;
            pauseButton.requestFocus();
        } else {
            pauseButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            lastFocusedButton = playButton;
            playButton.requestFocus();
        }
    }

    /**
     * Visibility is not changed here, so the out-animation plays on a visible view;
     * HideHintRunnable is posted to run 400 ms later.
     */
    final void hideBottomController() {
        bottomController.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.player_bottom_out));
        new Handler().postDelayed(new HideHintRunnable(this), 400);
    }

    /**
     * Uses the same pattern as hideBottomController: an out-animation now and HideMaskRunnable 400
     * ms later.
     */
    final void hideOrderedList() {
        orderedListContainer.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.ordered_mtv_out));
        new Handler().postDelayed(new HideMaskRunnable(this), 400);
    }

    /**
     * Hiding the bottom controls also closes the ordered list if it is open; showing them leaves
     * the other panels as they are.
     */
    private void toggleBottomController() {
        if (bottomController.getVisibility() == View.VISIBLE) {
            hideBottomController();
            if (orderedListContainer.getVisibility() == View.VISIBLE) {
                hideOrderedList();
            }
        } else {
            showBottomController();
        }
    }
    /**
     * Uses the same pattern: an out-animation now and HideLayoutRunnable 400 ms later.
     */
    final void hideOrderPlatform(){
        orderPlatformContainer.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.ordered_mtv_out));
        new Handler().postDelayed(new HideLayoutRunnable(this), 400);
    }

    /**
     * 打开并播放Mtv
     *
     * @param mtv
     */
    public final void openMtv(Mtv mtv) {

        // The progress timer is stopped before any state changes, so the old song's position is
        // not shown against the new song.
        LogManager.debug("BasePlayerController", "open mtv");
        progressTimer.stop();
        this.mtv = mtv;
        boolean networkAvailable =
                AppConfig.getInstance().isOnline();

        // Opens the song when the network is up or a cached data file for this rid exists.
        // Otherwise the network error dialog is shown. A null mtv only counts as not opened.
        if (networkAvailable || (mtv != null && CacheFiles.hasCache(mtv.rid + ".data"))) {


            // A null mtv on a working network only shows the waiting layout, queues the watchdog
            // and records an analytics event; no playback is started.
            openTime = 0;
            waitingLayout.setVisibility(View.VISIBLE);
            // Watchdog message: both its what code and its delay are 30000. onPrepared2 and
            // onPlayerError remove it by that same code.
            timeoutHandler.removeMessages(30000);
            timeoutHandler.sendEmptyMessageDelayed(30000, 30000);
            if (mtv == null) {
                MobclickAgent
                        .onEvent(activity, "KS_UMENG_OPEN_MUSIC", "0");
            } else {
                MobclickAgent.onEvent(activity, "KS_UMENG_OPEN_MUSIC", "1");

                // Announces the song being opened to every EventBus subscriber as event 1012, with
                // the Mtv as its object.
                Message msg = new Message();
                msg.what = 1012;
                msg.obj = mtv;
                EventBus.getDefault().post(msg);


                currentMtvPrompt.setVisibility(View.VISIBLE);
                nextMtvPrompt.setVisibility(View.VISIBLE);

                // The song prompts stay up for 15000 ms instead of the usual 8000 ms.
                scheduleControlsHide(15000);

                currentMtvName.setText(mtv.name);
                progressBar.setProgress(0);

                // Same prompt rules as onQueueChanged: outside tip mode the next queued song, or
                // an empty-queue hint, is shown.
                if (!tipMode){
                    Mtv nextSong = playlist.getNextSong();
                    currentMtvPromptText.setText("正在播放： ");
                    if (nextSong != null) {

                        nextMtvPromptText.setText("下一首： ");
                        nextMtvName.setText(nextSong.name);
                    } else {
                        nextMtvPromptText.setText("已点歌曲为空，请点歌");
                        nextMtvName.setText("");
                    }
                }else{
                    currentMtvPromptText.setText("请您欣赏： ");
                    nextMtvPrompt.setVisibility(View.INVISIBLE);
                }




                singleScoreText.setText("0");
                totalScoreText.setText("0");
                // Songs with two audio tracks enable both buttons. The stored "mtv_ori_accomp"
                // choice, default 2, decides which button shows: with 2 the original button is
                // visible, matching onPrepared2, which picks track 2. Focus follows the visible
                // button only if one of the pair had it.
                if (mtv.hasEcho) {
                    if (CommonUtils.getPrefInt("mtv_ori_accomp", 2) == 2) {
                        accompButton.setVisibility(View.INVISIBLE);
                        originalButton.setVisibility(View.VISIBLE);
                        accompButton.setEnabled(true);
                        originalButton.setEnabled(true);
                        if (lastFocusedButton == accompButton
                                || lastFocusedButton == originalButton) {
                            originalButton.requestFocus();
                        }
                    } else {
                        originalButton.setVisibility(View.INVISIBLE);
                        accompButton.setVisibility(View.VISIBLE);
                        originalButton.setEnabled(true);
                        accompButton.setEnabled(true);
                        if (lastFocusedButton == accompButton
                                || lastFocusedButton == originalButton) {
                            accompButton.requestFocus();
                        }
                    }
                    // Event 208 is posted for songs with two tracks and 209 for songs without; the
                    // remote commands 2006 and 2005 echo the same codes.
                    postEvent(208);
                } else {
                    originalButton.setVisibility(View.INVISIBLE);
                    accompButton.setVisibility(View.VISIBLE);
                    originalButton.setEnabled(false);
                    accompButton.setEnabled(false);
                    if (lastFocusedButton == accompButton
                            || lastFocusedButton == originalButton) {
                        accompButton.requestFocus();
                    }

                    postEvent(209);
                }
                // The score icon is set by SingController2's ScoreMtvCallback from the chart reply.

                player.stopPlayback();
                LogManager.debug("BasePlayerController",
                        "after stopPlayback");

                // A data file that exists is set on the player as a file URI, and no proxy or URL
                // request is needed.
                final File mtvFile = CacheFiles
                        .getDataFile(mtv.rid);

                // A cached data file is played directly, online or not. Every other case goes
                // through the download callback, which chooses P2P or not from the flag set below.
                if (mtvFile.exists()) {
                    player.setVideoUri(Uri.fromFile(mtvFile));
                } else {
                    boolean p2p = true;
                    // The threshold is 100 × 1024 × 1024 = 104857600 bytes. Below it P2P is turned
                    // off and cacheType becomes 2, a pair that startPlayback's case 2 turns into
                    // playing the URL directly.
                    if (!CacheFiles.hasEnoughSpace(100L*1024*1024)){
                        p2p=false;
                        // The warning is shown only when caching was configured (cacheType not 2)
                        // and the app channel does not equal the fixed string. The span from 21 to
                        // 28 colours the settings path inside the quotation marks.
                        if (cacheType!=2&&!"小米".equals(MainApplication.channel)){
                            SpannableStringBuilder sp = new SpannableStringBuilder();
                            sp.append("缓存失败！缓存空间已不足100M！\n可在“设置-缓存管理”中删除");
                            sp.setSpan(new ForegroundColorSpan(Color.GREEN), 21, 28,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            ToastUtils.showToast(sp, true,true, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        }
                        // The field is changed, not a local copy, so later songs on this screen
                        // also skip caching until onCreate runs again.
                        cacheType = 2;
                    }
                    // The callback receives this song and the p2p flag chosen above, and continues
                    // once the URL request returns.
                    songUrlLoader.loadSongUrl(mtv.rid,
                            new SongUrlCallback(this, mtv, p2p));
                }

            }
        } else {
            // Offline with no cached data: playback is stopped and the user can exit or try the
            // next song.
            showNetworkErrorDialog();
        }

    }

    @Override
    public final void onP2PUriReady(Uri uri, boolean cache, int errorCode) {
        // Only a URI_READY result cancels the P2P timeout. Every result is passed to
        // SetUriRunnable on the UI thread, because this callback may come from another thread and
        // the runnable works on the player.
        if (errorCode == P2PConstants.URI_READY) {
            MobclickAgent.onEvent(activity,
                    "KS_UMENG_PLAY_MUSIC_P2P_RESULT", "1");
            hideHandler.removeMessages(P2P_TIMEOUT);
            Log.e("BasePlayerController", "p2p url created:" + cacheType);
        }
        activity.runOnUiThread(new SetUriRunnable(this, cache, uri));
    }

    @Override
    public final void onP2PWaiting(Object obj) {
        // Each call while no URI exists queues another P2P_TIMEOUT carrying obj, due in 60000 ms.
        // removeMessages in onP2PUriReady clears all of them at once.
        if (proxy == null || !proxy.isUriCreated()) {
            Message message = hideHandler.obtainMessage();
            message.what = P2P_TIMEOUT;
            message.obj = obj;
            hideHandler.sendMessageDelayed(message, 1000 * 60);
        }
    }

    @Override
    public final void checkBufferRate(long totalBytes) {
        // Estimates the bytes still ahead of the play position as totalBytes × (1 − position /
        // duration). Example: 20 MiB at 60 % leaves 8 MiB. Under 1 MiB while playing sends code 3;
        // 1 MiB or more while not playing sends code 4.
        if (totalBytes - (double) player.getCurrentPosition() / player
                .getDuration() * totalBytes < 1024 * 1024) {
            if (isPlayingSafely())
                hideHandler.sendEmptyMessage(3);
        } else {
            if (!isPlayingSafely())
                hideHandler.sendEmptyMessage(4);
        }

    }

    @Override
    public final void onP2PFailed(Object object) {
        // The failure object is handed to PlayItemRunnable on the UI thread.
        Log.e("BasePlayerController", "p2p fail:" + cacheType);
        MobclickAgent.onEvent(activity,
                "KS_UMENG_PLAY_MUSIC_P2P_RESULT", "0");
        activity.runOnUiThread(new PlayItemRunnable(this, object));
    }

    @Override
    public final void onCacheCompleted(long size) {
        SpannableStringBuilder sp = new SpannableStringBuilder();
        // Example: 3145728 bytes gives "3.0 M". The prefix before it is 5 characters long, so the
        // span from 5 to 5 + 5 + 1 = 11 colours the size and the closing bracket after it.
        String sizeText = String.format("%.1f M", Float.valueOf(size / 1024.0F / 1024.0F));
        sp.append("本歌曲(共").append(sizeText)
                .append(")已缓存!\n可在“设置-缓存管理”中删除");
        sp.setSpan(new ForegroundColorSpan(Color.YELLOW), 5,
                sizeText.length() + 5 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        activity.runOnUiThread(new ShowTextRunnable(this, sp));
    }

    /**
     * synchronized so that a playlist move from a key, a remote command or a player callback runs
     * one at a time. Exceptions from the playlist are logged and swallowed.
     */
    public final synchronized void playPrevious() {
        try{
            if (!tipMode) {
                playlist.restoreLast();
            }
        }catch(Exception e)
        {
            LogManager.logException(e);
        }
    }

    /**
     * Outside tip mode, the playlist moves forward. In tip mode, an ordered queue ends the mode
     * and opens its current song; an empty queue opens a random pick, which openMtv accepts even
     * when it is null.
     */
    public final synchronized void playNext() {
        try{
            if (!tipMode) {
                playlist.skipToNext();
            } else {
                if (playlist.getQueueSize() > 0) {
                    tipMode = false;
                    Mtv mtv = playlist.getCurrentSong();
                    openMtv(mtv);
                } else {
                    Mtv mtv = RandomPicker.getInstance().pickRandom();
                    openMtv(mtv);
                }
            }
        }catch(Exception e)
        {
            LogManager.logException(e);
        }
    }

    /**
     * Track 1 switches to 2 and track 2 to 1. The new choice is saved as "mtv_ori_accomp" so later
     * songs start on it, and the button for the other track is shown and focused.
     */
    final void switchAccompAndOriginal() {
        if (player.getAudioTrack() == 1) {
            player.setAudioTrack(2);
            CommonUtils.putPrefInt("mtv_ori_accomp", 2).commit();
            accompButton.setVisibility(View.INVISIBLE);
            originalButton.setVisibility(View.VISIBLE);
            originalButton.requestFocus();
            ToastUtils.showToast("以后自动播放伴唱", false);
        } else {
            player.setAudioTrack(1);
            CommonUtils.putPrefInt("mtv_ori_accomp", 1).commit();
            originalButton.setVisibility(View.INVISIBLE);
            accompButton.setVisibility(View.VISIBLE);
            accompButton.requestFocus();
            ToastUtils.showToast("以后自动播放原唱", false);
        }

        // The stored accompaniment volume is reapplied after the switch, but only when the player
        // state is neither 0 nor PREPARED.
        if (player.getState() != 0
                && player.getState() != PlayerStates.PREPARED)
            player.setVolume(accompVolume, accompVolume);
    }

    final void toggleScorePanel() {
        // Songs without hasKdatx cannot show a score, so the panel is forced to GONE and a toast
        // explains why. Otherwise the panel fades in or out.
        if (mtv.hasKdatx) {
            if (scoreLayout.getVisibility() != View.VISIBLE) {
                scoreLayout.startAnimation(AnimationUtils.loadAnimation(activity,
                        android.R.anim.fade_in));
                scoreLayout.setVisibility(View.VISIBLE);
            } else {
                scoreLayout.startAnimation(AnimationUtils.loadAnimation(
                        activity, android.R.anim.fade_out));
                scoreLayout.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showToast("该歌曲暂不支持打分", false, Gravity.CENTER);
            scoreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reads both volumes with a default of 0.8 and applies the microphone level at once. The
     * player volume is applied only when a player exists, which onPrepared2 relies on after it
     * mutes the player.
     */
    private void loadPreferences() {
        SharedPreferences pref = activity.getSharedPreferences(
                "kuwoTV", Context.MODE_PRIVATE);
        accompVolume = pref.getFloat("accompVolume", 0.8f);
        microphoneVolume = pref.getFloat("microphoneVolume", 0.8f);
        DeviceAudioSetup.setMicVolume(activity,microphoneVolume);
        if (player != null) {
            player.setVolume(accompVolume, accompVolume);
        }
    }

    /**
     * Focus moves only when it was on the button being hidden, so focus never stays on an
     * invisible view and is not taken from any other button.
     */
    protected final void updatePlayButton() {
        if (player.isPlaying()) {
            playButton.setVisibility(View.INVISIBLE);
            pauseButton.setVisibility(View.VISIBLE);
            if (lastFocusedButton == playButton)
                pauseButton.requestFocus();
        } else {
            pauseButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            if (lastFocusedButton == pauseButton)
                playButton.requestFocus();
        }
    }

    /**
     * A player that throws IllegalStateException from isPlaying is treated as not playing; a null
     * player also gives false.
     */
    final boolean isPlayingSafely() {
        try {
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            LogManager.error("BasePlayerController", e.toString());
        }
        return false;
    }

    /**
     * Example: "播放" (2 chars) is appended at index 6 after a 6-character prefix. The span from 5
     * to 2 + 5 + 1 = 8 colours the last space of the prefix and the whole command text.
     */
    private static void showRemoteHint(String text) {
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append("远程执行  ");
        sp.append(text);
        sp.setSpan(new ForegroundColorSpan(Color.YELLOW), 5,
                text.length() + 5 + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ToastUtils.showToast(sp, true, Gravity.TOP);
    }

    
    /**
     * Exceptions from posting are logged so that a subscriber failure never breaks the caller.
     */
    private static void postEvent(int event) {
        try {
            android.os.Message msg = new android.os.Message();
            msg.what = event;
            EventBus.getDefault().post(msg);
        } catch (Exception e) {
            LogManager.logException(e);
        }
    }

    public final boolean onPlayerError(int what, int extra) {
        // Removes the watchdog that openMtv queued with what = 30000 and a 30000 ms delay. The
        // code and the delay are the same number, so any change must keep both places in step.
        timeoutHandler.removeMessages(30000);
        // The error is logged and counted, and the song is skipped with playNext. false is
        // returned to the player.
        MobclickAgent.onEvent(activity, "KS_UMENG_PLAY_MUSIC", "0");
        Log.e("BasePlayerController", "Error+++what=" + what + ",extra="
                + extra);

        playNext();
        return false;
    }

    /**
     * Buffering shows the waiting layout. A song that was playing is paused and remembered in
     * wasPlayingBeforeBuffer so that BUFFERING_END can resume it. Every other info code is only
     * logged.
     */
    public final boolean onPlayerInfo(int what, int extra) {
        LogManager.error("BasePlayerController", "what=" + what + ",extra="
                + extra);
        switch(what)
        {
        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
            LogManager.debug("BasePlayerController", "onInfo, msg:BUFFERING_START");
            waitingLayout.setVisibility(View.VISIBLE);
            if (isPlayingSafely()) {
                wasPlayingBeforeBuffer = true;
                if (player != null) {
                    player.pause();
                }
            }
            updatePlayButton();
            return false;
        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
            LogManager.error("BasePlayerController", "onInfo, msg:BUFFERING_END");
            waitingLayout.setVisibility(View.GONE);
            // Resumes only a song that this class paused; wasPlayingBeforeBuffer is cleared so
            // that the next BUFFERING_END does not resume again.
            if(wasPlayingBeforeBuffer)
            {
                bufferPaused = false;
                wasPlayingBeforeBuffer = false;
                if (player != null) {
                    player.start();
                }
            }
            updatePlayButton();
            return false;
        default:
            break;
        }
        return false;
    }

    public final void onPrepared2() {
        // The player is muted while the audio track is chosen, and loadPreferences then restores
        // the stored volume. The track is changed only for songs with two tracks whose stored
        // choice is 2.
        player.setVolume(0, 0);
        if (mtv != null && mtv.hasEcho
                && CommonUtils.getPrefInt("mtv_ori_accomp", 2) == 2) {
            player.setAudioTrack(2);
        }
        loadPreferences();
        // The progress bar's maximum is the duration in ms cast to int, so the seek bar works in
        // milliseconds.
        progressBar.setMax((int) player.getDuration());
        // progressUpdater then runs every 500 ms until progressTimer is stopped by openMtv or
        // onDestroy.
        progressTimer.intervalMs = 500;
        progressTimer.start(progressUpdater);

        MobclickAgent.onEvent(activity, "KS_UMENG_PLAY_MUSIC", "1");
        // The song opened in time: the watchdog queued by openMtv is removed.
        timeoutHandler.removeMessages(30000);
    }

    /**
     * Deletes the peer file left by the finished song before moving to the next one.
     */
    public final void onCompletion2() {
        MobclickAgent.onEventEnd(activity, "KS_UMENG_PLAY_MUSIC_COMPLETION");
        final File file = CacheFiles.getPeerFile();
        if (file.exists()) {
            file.delete();
        }
        playNext();
    }

    /**
     * Action 0 toggles the bottom controls with the same 400 ms bottomHiding guard as MENU. All
     * actions return false.
     */
    public final boolean onRemoteAction(int action) {
        switch (action) {
        case 0: {
            if (!bottomHiding) {
                bottomHiding = true;
                bottomHideTimer.schedule(new PlayerHideTask(this, (byte) 0), 400);
                toggleBottomController();
                scheduleControlsHide(8000);

            }
        }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public final void onQueueChanged() {
            // The next-song prompt is made visible first and hidden again in tip mode. Outside tip
            // mode, the current-song line changes only when the playlist has a current song.
            nextMtvPrompt.setVisibility(View.VISIBLE);

            if (!tipMode) {
                Mtv currentSong = playlist.getCurrentSong();


                if (currentSong != null) {
                    currentMtvPromptText.setText("正在播放： ");
                    currentMtvName.setText(currentSong.name);
                }
                Mtv nextSong = playlist.getNextSong();
                if (nextSong != null) {
                    nextMtvPromptText.setText("下一首： ");
                    nextMtvName.setText(nextSong.name);
                } else {
                    nextMtvPromptText.setText("已点歌曲为空，请点歌");
                    nextMtvName.setText("");
                }

                } else {
                    currentMtvPromptText.setText("请您欣赏： ");
                    nextMtvPrompt.setVisibility(View.INVISIBLE);
                }
    }

    @Override
    public final void onHistoryChanged() {

    }

    @Override
    public final void onSongChanged(final Mtv mtv) {
        // A new song ends tip mode and turns history back on. A null song turns history off and
        // asks listLogic for recommended music through PlaylistLoadCallback.
        if (mtv != null) {
            tipMode = false;
            playlist.setHistoryEnabled(true);
            openMtv(mtv);
        } else {
            playlist.setHistoryEnabled(false);
            listLogic.getRecMusic(new PlaylistLoadCallback(this));

        }

    }

}
