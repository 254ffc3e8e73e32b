/*
 * Sends one response to one channel on whatever thread runs it, so callers never wait on the
 * socket. On a write failure the error is printed and the channel is closed. The channel stays in
 * the service's client list until a broadcast finds it closed.
 */
package com.daltenix.client.socket;

import java.io.IOException;
import java.nio.channels.SocketChannel;

final class ResponseWriter implements Runnable
{
    private NioServerService service;
    private SocketChannel channel;
    private ResponseMessage response;

    ResponseWriter(NioServerService service,SocketChannel channel,
            ResponseMessage response)
    {
        this.service = service;
        this.channel = channel;
        this.response = response;
    }

    @Override
    public final void run()
    {
        try
        {
            NioServerService.writeResponse(channel,response);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            try
            {
                channel.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

}
