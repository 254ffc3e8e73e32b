/*
 * Static helpers that adapt audio and playback setup to the distribution channel and device brand
 * held by MainApplication. Each method compares the channel, and sometimes the brand, against
 * fixed strings and picks a path: the vendor TV manager for the KTV input source and mic input
 * level, AudioManager parameter strings for karaoke device init, release and mic volume, or a
 * shortcut helper. micVolume is shared state written by setMicVolume and scaled to a 0–100 style
 * value for each backend. initKaraokeDevice writes a parameter and reads it back to check it, and
 * releaseKaraokeDevice writes the opposite value.
 */
package com.daltenix.client.context;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import com.common.util.CommonUtils;
import com.shortcut.lib.helper.ShortcutHelper;
import com.daltenix.client.R;
import com.daltenix.client.view.activity.EntryActivity;
import com.mstar.android.tvapi.common.TvManager;
import com.mstar.android.tvapi.common.vo.EnumAudioInputLevelSourceType;
import com.mstar.android.tvapi.common.vo.TvOsType;

public final class DeviceAudioSetup {

    /**
     * Computed once in the static initializer, so it is true on API level 18 or higher.
     */
    public static final boolean supportsApi18;

    //mic音量全局
    private static float micVolume = 0.8f;
    static {
        supportsApi18 = (getSdkVersion() >= 18);
    }

    /**
     * Only the first name is matched case-insensitively; the other three must match exactly.
     */
    private static boolean isKtvModel() {
        return (MainApplication.channel.equalsIgnoreCase("Tcl")
                || MainApplication.channel.equals("创维")
                || MainApplication.channel.equals("长虹")
                || MainApplication.channel.equals("海信")
        );
    }

    public static void createShortcut(Context context) {
        // A saved flag stops repeat creation across launches; two channels never get a shortcut.
        if (MainApplication.channel.equals("小米")
                ||MainApplication.channel.equals("华为")
                ||PersistenceStore.getPersistence().saved)
            return;

        ShortcutHelper helper = new ShortcutHelper(context,
                R.string.app_name,
                R.drawable.logo,
                EntryActivity.class.getName()
        );
        helper.create();
        // Set only after create() returns, then persisted so later calls return early.
        PersistenceStore.getPersistence().saved	= true;
        PersistenceStore.save();
    }

    public static void configureInputSource() {
        // Seven channels count as a profile, but only the four from isKtvModel switch the input;
        // the other three do nothing here, and the brand check below runs only when no channel
        // matched.
        boolean foundProfile	= false
                || MainApplication.channel.equals("小米")
                || MainApplication.channel.equals("华为")
                || MainApplication.channel.equalsIgnoreCase("Tcl")
                ||MainApplication.channel.equals("创维")
                ||MainApplication.channel.equals("长虹")
                ||MainApplication.channel.equals("海信")
                ||MainApplication.channel.equals("乐视");
        if(foundProfile){

            if(isKtvModel()){
                try {
                    // A null instance or any exception just skips the switch; failures are logged,
                    // not rethrown.
                    if(TvManager.getInstance()!=null) {
                        TvManager.getInstance().setInputSource(TvOsType.EnumInputSource.E_INPUT_SOURCE_KTV, false, false, false);
                    }
                } catch (Exception e) {
                    cn.zenrevik.log.LogManager.info("Personality","TvManager setInputSource 音频源输入设置失败");
                }
            }
        } else if (MainApplication.brand.equalsIgnoreCase("Tcl")
                || MainApplication.brand.equals("创维")
                || MainApplication.brand.equals("长虹")
                || MainApplication.brand.equals("海信")) {
            //渠道未匹配时按设备品牌判断
            try {
                if(TvManager.getInstance()!=null) {
                    TvManager.getInstance().setInputSource(TvOsType.EnumInputSource.E_INPUT_SOURCE_KTV, false, false, false);
                }
            } catch (Exception e) {
                cn.zenrevik.log.LogManager.info("Personality","TvManager setInputSource 音频源输入设置失败");
            }
        }
    }

    /**
     * 初始化K歌调音设备
     */
    public static void initKaraokeDevice(Context context) {
        if (MainApplication.channel.equals("乐视") || MainApplication.brand.equalsIgnoreCase("letv")) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audio.setParameters("karaoke_dev_init=1;");

            // The same key is read back and compared exactly with the written value; the result is
            // only logged.
            String reply = audio.getParameters("karaoke_dev_init=");
            if (reply.equals("karaoke_dev_init=1")) {
                Log.d("Personality", "kke dev init successful");
            } else {
                Log.d("Personality", "kke dev init error");
            }
        }
    }

    /**
     * 释放K歌调音设备
     */
    public static void releaseKaraokeDevice(Context context) {
        if (MainApplication.channel.equals("乐视") || MainApplication.brand.equalsIgnoreCase("letv")) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Writing 0 undoes the value set by initKaraokeDevice.
            audio.setParameters("karaoke_dev_init=0;");
        }
    }

    public static void setMicVolume(Context context,float volume) {
        // Stored before any backend call, so the requested level is kept even if every call below
        // fails.
        micVolume = volume;
        if(isKtvModel()){
            try {
                //设置声卡麦克风输入音量
                if(TvManager.getInstance()!=null) {
                    // The cast truncates: 0.8 gives 80, and about 0.555 gives 55.
                    TvManager.getInstance().getAudioManager().setInputLevel(EnumAudioInputLevelSourceType.E_VOL_SOURCE_PREMIXER_KTV_MIC_IN, (short) (micVolume * 100));
                }
            } catch (Exception e) {
                cn.zenrevik.log.LogManager.info("Personality","TvManager.getInstance().getAudioManager().setInputLevel 音频输入初始化失败");
            }
        }
        if(MainApplication.channel.equals("康佳")) {
            try {
                throw new RuntimeException("stub");
            } catch (Exception e) {
                cn.zenrevik.log.LogManager.info("Personality","KKAudioManager.getInstance(PersistenceStore.context).setMicVolume mic音量设置失败");
            }
        }
        if(MainApplication.channel.equals("乐视") || MainApplication.brand.equalsIgnoreCase("letv")) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Float concatenation keeps the decimal, so 0.8 sends "karaoke_mic_vol=80.0", unlike
            // the whole-number short used above.
            audio.setParameters("karaoke_mic_vol=" + (micVolume * 100));
        }
    }

    /**
     * 返回开启硬解软解 的模式
     */
    public static int getDecodeType(){
        // Defaults to 0, so decoding is software unless the preference was set to exactly 1.
        int openHardWare = CommonUtils.getPrefInt("hardware_decode", 0);
        if(MainApplication.channel.equals("小米")){
            // This channel also needs an SDK level above 18: at level 18 with the preference set
            // to 1, the result is still SOFTWARE.
            return (getSdkVersion() >18 && openHardWare == 1)? DecodeMode.HARDWARE:DecodeMode.SOFTWARE;
        }else if(  MainApplication.channel.equals("康佳")){
            // These two channels return a fixed mode and ignore the preference.
            return DecodeMode.VENDOR_DECODER;
        }else if( MainApplication.channel.equals("华为")){
            return DecodeMode.HARDWARE;
        }
        return  openHardWare == 1? DecodeMode.HARDWARE:DecodeMode.SOFTWARE;
    }

    private static int getSdkVersion(){
        // Starting value returned if the conversion below throws.
        int sdkVersion = 15;
        try{
            sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
        }catch(java.lang.NumberFormatException e){

        }

        return sdkVersion;
    }

}
