package com.daltenix.client.controller;

import android.util.Log;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.ResultCallback;
import com.daltenix.client.media.MediaInfo;
import com.daltenix.client.view.widget.PlayerStates;
import com.umeng.report.a_2;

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
        MediaInfo info = (MediaInfo) result;
        a_2.a(this.controller.activity, "KS_UMENG_GET_SONGURL", "1");
        cn.zenrevik.a.c.b.a("BasePlayerController", "video url=" + info.url);
        info.rid = this.mtv.rid;
        info.name = this.mtv.name;
        if (this.singMode) {
            if (this.controller.player.getState() == PlayerStates.ALTERNATE) {
                MtvPlayerController.access$7000(this.controller, info, 2, false);
            } else {
                MtvPlayerController.access$7000(this.controller, info, this.controller.cacheType, true);
            }
        } else {
            MtvPlayerController.access$7000(this.controller, info, this.controller.cacheType, false);
        }
    }
    
    @Override
    public final void onStart() {
        super.onStart();
        this.controller.timeoutHandler.removeMessages(30000);
        Log.e("BasePlayerController", "onFailure");
        a_2.a(this.controller.activity, "KS_UMENG_GET_SONGURL", "0");
        this.controller.playNext();
    }

    @Override
    public final void onError(Throwable t, String strMsg) {
        super.onError(t, strMsg);
        this.controller.timeoutHandler.removeMessages(30000);
        a_2.a(this.controller.activity, "KS_UMENG_GET_SONGURL", "0");
    }
}
