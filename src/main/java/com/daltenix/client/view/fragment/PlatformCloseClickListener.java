/*
 * Close button handler. It ignores its fragment argument and posts message 1004 on the default
 * EventBus for any registered subscriber to act on.
 */
package com.daltenix.client.view.fragment;

import android.os.Message;
import android.view.View;

import de.greenrobot.event.EventBus;

final class PlatformCloseClickListener implements View.OnClickListener {

    PlatformCloseClickListener(PlayOrderPlatformFragment fragment) {

    }

    @Override
    public final void onClick(View v) {
        Message msg = new Message();
        msg.what = 1004;
        EventBus.getDefault().post(msg);
    }

}
