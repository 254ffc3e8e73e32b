package com.daltenix.client.utils;

import java.util.HashMap;

 /**
 * HTTP请求头Header类
 * */
public final class HttpHeaders {
    /**
     * Keys are case-sensitive as sent, so "Range" and "range" are different entries.
     */
    private HashMap headers= new HashMap();

    public final void parseHeaders(String request){
    	// Lines without exactly one ": " are skipped, and so is the request line.
    	String[] lines = request.split("\r\n");
    	if(lines!=null){
	    	for(String line : lines){
	    		if(line.contains(":")){
		    		String[] pair = line.split(": ");
		    		if(pair!=null && pair.length==2)
		    		headers.put(pair[0], pair[1]);
	    		}
	    	}
    	}
    }
    
    
    /**
     *
     * @param key  Header的键
     * @param value Header的值
     */
   public final void setHeader(String key,String value){
       headers.remove(key);
       headers.put(key, value);
   }

    /**
     * 获取请求头里的Range的起始点位置
     * @return Range起始的点的位置
     */
    public final long getRangeStart(){

        String range = (String)headers.get("Range");

        //range 形如 bytes=67108864-
        if (range != null && range.indexOf("-") == range.indexOf("=") + 1) {
            // bytes=-N asks for the last N bytes: the start is not known here, so it counts as
            // beyond the cached part and the response is relayed without caching.
            return Long.MAX_VALUE;
        }
        return range==null?0:Long.parseLong(range.substring(range.indexOf("=")+1,range.indexOf("-")));
    }

public final HashMap getHeaders(){
	// Returns the live map, so changes made through it change these headers.
	return headers;
}

    public final String toString(){
   	 return headers.toString();
    }
}
