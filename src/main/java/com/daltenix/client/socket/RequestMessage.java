/*
 * Holds one parsed client request: a command code that routes it, optional media and user
 * payloads, a free-text field and a time; its fields are passed on in posted events.
 */
package com.daltenix.client.socket;

import com.daltenix.client.bean.Mtv;
import com.daltenix.client.bean.UserMtv;

import java.io.Serializable;

public final class RequestMessage implements Serializable
{
    public int cmd;

    public String extraMessage;
    
    public Mtv data;
    
    public UserMtv userData;

    public long time;

    @Override
    public final String toString()
    {
        return "RequestMessage [cmd=" + cmd + ", extraMessage="
                + extraMessage + ", data=" + data
                + ", userData=" + userData + ", time=" + time
                + "]";
    }

}
