/*
 * Parsed reply from DnsResolver: a proxy flag taken from the second line and an address from the
 * third.
 */
package com.daltenix.client.utils;

public final class DnsResult
{
    public boolean proxy;
    public String address;
    
    public DnsResult(final String firstLine, final boolean proxy, final String address) {
        this.proxy = proxy;
        this.address = address;
    }
}
