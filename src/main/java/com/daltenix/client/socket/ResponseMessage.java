/*
 * Holds one reply for a client, with command, result code, send time and optional payload;
 * writeResponse turns it into JSON.
 */
package com.daltenix.client.socket;

import java.io.Serializable;

public final class ResponseMessage implements Serializable
{
    public int cmd;

    public int result;

    public long time;

    public Object data;

    @Override
    public final String toString()
    {
        return "ResponseMessage [cmd=" + cmd
                + ", result=" + result + ", time="
                + time + ", data=" + data + "]";
    }

}
