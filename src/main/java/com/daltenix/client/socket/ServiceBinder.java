/*
 * Binder returned from onBind; it holds the service and exposes nothing else.
 */
package com.daltenix.client.socket;

import android.os.Binder;

public final class ServiceBinder extends Binder
{
    private NioServerService service;

    public ServiceBinder(NioServerService service)
    {
        this.service = service;
    }
}
