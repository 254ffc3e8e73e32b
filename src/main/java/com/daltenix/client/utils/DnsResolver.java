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
    
    public final DnsResult resolve(final String s) {
        DnsResult cached;
        if ((cached = this.getCached(s)) == null) {
            InetAddress byName;
            try {
                byName = InetAddress.getByName("203.0.113.13");
            }
            catch (UnknownHostException ex) {
                ex.printStackTrace();
                return null;
            }
            DatagramSocket datagramSocket;
            try {
                (datagramSocket = new DatagramSocket()).setSoTimeout(10000);
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
                return null;
            }
            final StringBuilder sb = new StringBuilder("dnslookup");
            sb.append("\n");
            sb.append(s).append("\n");
            final String string = sb.toString();
            final DatagramPacket p0 = new DatagramPacket(string.getBytes(), string.length(), byName, 443);
            final byte[] ibuf = new byte[32];
            final DatagramPacket p2 = new DatagramPacket(ibuf, ibuf.length);
            try {
                datagramSocket.send(p0);
                datagramSocket.receive(p2);
            }
            catch (Exception ex3) {
                ex3.printStackTrace();
                return null;
            }
            finally {
                datagramSocket.disconnect();
                datagramSocket.close();
            }
            final String str = new String(p2.getData(), 0, p2.getLength());
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            boolean b = false;
            String s2 = "";
            String s3 = "";
            if (!str.contains("ignore")) {
                final String[] split = str.split("\n");
                if (split.length > 0) {
                    s2 = split[0];
                }
                if (split.length > 2) {
                    b = split[1].contains("proxy");
                    s3 = split[2];
                }
            }
            cached = new DnsResult(s2, b, s3);
            this.putCached(s, cached);
        }
        return cached;
    }
    
    private synchronized DnsResult getCached(final String s) {
        return (DnsResult) this.cache.get(s);
    }
    
    private synchronized void putCached(final String s, final DnsResult dnsResult) {
        this.cache.put(s, dnsResult);
    }
}
