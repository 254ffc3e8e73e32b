package com.daltenix.client.socket;

import android.os.Handler;
import android.os.Message;

import com.daltenix.client.context.MainApplication;

import de.greenrobot.event.EventBus;

final class MessageForwarder extends Handler
{
    MessageForwarder(NioServerService service)
    {
    }

    @Override
    public final void handleMessage(Message msg)
    {
        /*
         * While the flag is off, commands from 2001 upward are forwarded
         * with result code 203 instead of their own arguments.
         */
        if (!MainApplication.playerActive
                && msg.what >= 2001)
        {
            Message newMsg = new Message();
            Object[] oldArgvs = (Object[]) msg.obj;
            newMsg.what = msg.what;
            newMsg.obj = new Object[] { oldArgvs[0],
                    203 };

            EventBus.getDefault().post(newMsg);
        }
        else
        {
            EventBus.getDefault().post(msg);
        }
    }
}
