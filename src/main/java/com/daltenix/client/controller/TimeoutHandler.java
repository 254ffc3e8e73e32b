/*
 * Logs an analytics event when message 30000 is handled. SongUrlCallback removes that message on
 * failure, so the event fires only if it is still queued when its time comes.
 */
package com.daltenix.client.controller;

import android.os.Handler;
import android.os.Message;

import com.umeng.analytics.MobclickAgent;

final class TimeoutHandler extends Handler {
    private MtvPlayerController controller;
    
    TimeoutHandler(MtvPlayerController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 30000:
                // Logging is skipped when the controller's activity is null.
                if (this.controller.activity != null) {
                    MobclickAgent.onEvent(this.controller.activity, "KS_UMENG_OPEN_MUSIC_AFTER_TIME");
                }
                break;
            default:
                break;
        }
    }
}
