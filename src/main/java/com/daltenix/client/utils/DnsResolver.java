/*
 * Resolves host names by sending a plain-text query over UDP to a fixed server, caching each
 * parsed reply per host in a shared singleton. resolve looks in the cache first, then sends a
 * "dnslookup" line followed by the host, waits for one reply and parses its lines into a
 * DnsResult. Any failure returns null without caching, so the next call for that host tries again.
 * Only the cache accessors are synchronized, so two threads missing on the same host at once both
 * send a query and the later result replaces the earlier one.
 */
package com.daltenix.client.utils;

import android.text.TextUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;

public final class DnsResolver
{
    private static DnsResolver instance;
    private HashMap cache;
    
    static {
        DnsResolver.instance = new DnsResolver();
    }
    
    public DnsResolver() {
        this.cache = new HashMap();
    }
    
    public static DnsResolver getInstance() {
        return DnsResolver.instance;
    }
    
    public final DnsResult resolve(final String host) {
        DnsResult cached;
        if ((cached = this.getCached(host)) == null) {
            InetAddress server;
            try {
                server = InetAddress.getByName("203.0.113.13");
            }
            catch (UnknownHostException ex) {
                ex.printStackTrace();
                return null;
            }
            DatagramSocket datagramSocket;
            // With a 10000 ms timeout, receive throws after ten seconds without a reply instead of
            // blocking the calling thread indefinitely.
            try {
                (datagramSocket = new DatagramSocket()).setSoTimeout(10000);
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
                return null;
            }
            final StringBuilder sb = new StringBuilder("dnslookup");
            sb.append("\n");
            sb.append(host).append("\n");
            final String query = sb.toString();
            final DatagramPacket request = new DatagramPacket(query.getBytes(), query.length(), server, 443);
            // Replies longer than 32 bytes are cut to that length before parsing.
            final byte[] ibuf = new byte[32];
            final DatagramPacket reply = new DatagramPacket(ibuf, ibuf.length);
            try {
                datagramSocket.send(request);
                datagramSocket.receive(reply);
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
                return null;
            }
            finally {
                datagramSocket.disconnect();
                datagramSocket.close();
            }
            final String answer = new String(reply.getData(), 0, reply.getLength());
            if (TextUtils.isEmpty(answer)) {
                return null;
            }
            boolean proxy = false;
            String firstLine = "";
            String address = "";
            // A reply containing "ignore" still gives a result, with proxy false and an empty
            // address, and it is cached, so that host is not queried again.
            if (!answer.contains("ignore")) {
                final String[] split = answer.split("\n");
                if (split.length > 0) {
                    firstLine = split[0];
                }
                if (split.length > 2) {
                    proxy = split[1].contains("proxy");
                    address = split[2];
                }
            }
            cached = new DnsResult(firstLine, proxy, address);
            this.putCached(host, cached);
        }
        return cached;
    }
    
    private synchronized DnsResult getCached(final String host) {
        return (DnsResult) this.cache.get(host);
    }
    
    private synchronized void putCached(final String host, final DnsResult dnsResult) {
        this.cache.put(host, dnsResult);
    }
}
