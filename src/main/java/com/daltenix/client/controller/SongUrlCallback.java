/*
 * Receives the resolved media address for one mtv item and starts playback, or moves on when the
 * lookup fails. The result is treated as MediaInfo and tagged with the item's rid and name, then
 * passed to startPlayback with a cache type and flag chosen by singMode and the player's state.
 * Each outcome logs an analytics event, "1" on success and "0" on failure.
 */
package com.daltenix.client.controller;

import android.util.Log;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.ResultCallback;
import com.daltenix.client.media.MediaInfo;
import com.daltenix.client.view.widget.PlayerStates;
import com.umeng.analytics.MobclickAgent;

final class SongUrlCallback extends ResultCallback {
    private Mtv mtv;
    private MtvPlayerController controller;
    private boolean singMode;
    
    SongUrlCallback(MtvPlayerController controller, Mtv mtv, boolean singMode) {
        this.controller = controller;
        this.mtv = mtv;
        this.singMode = singMode;
    }

    @Override
    public final void onResult(Object result) {
        // The cast throws ClassCastException if the result is not a MediaInfo.
        MediaInfo info = (MediaInfo) result;
        MobclickAgent.onEvent(this.controller.activity, "KS_UMENG_GET_SONGURL", "1");
        cn.zenrevik.log.LogManager.debug("BasePlayerController", "video url=" + info.url);
        info.rid = this.mtv.rid;
        info.name = this.mtv.name;
        // In sing mode, an ALTERNATE player gets cache type 2 with false, and any other state gets
        // the controller's cacheType with true. Outside sing mode it is cacheType with false.
        if (this.singMode) {
            if (this.controller.player.getState() == PlayerStates.ALTERNATE) {
                MtvPlayerController.startPlayback(this.controller, info, 2, false);
            } else {
                MtvPlayerController.startPlayback(this.controller, info, this.controller.cacheType, true);
            }
        } else {
            MtvPlayerController.startPlayback(this.controller, info, this.controller.cacheType, false);
        }
    }
    
    @Override
    public final void onFailure() {
        super.onFailure();
        // Removing the pending 30000 message stops TimeoutHandler from logging its event for this
        // request; playNext then moves on to the next item.
        this.controller.timeoutHandler.removeMessages(30000);
        Log.e("BasePlayerController", "onFailure");
        MobclickAgent.onEvent(this.controller.activity, "KS_UMENG_GET_SONGURL", "0");
        this.controller.playNext();
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        // This overload only cancels the timeout message and logs the event; it does not call
        // playNext.
        super.onFailure(t, strMsg);
        this.controller.timeoutHandler.removeMessages(30000);
        MobclickAgent.onEvent(this.controller.activity, "KS_UMENG_GET_SONGURL", "0");
    }
}
