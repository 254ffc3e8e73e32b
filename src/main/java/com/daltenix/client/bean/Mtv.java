/*
 * Serializable record of one media item: rid, name, artist, two feature flags and a date held as a
 * long.
 */
package com.daltenix.client.bean;

import java.io.Serializable;

public class Mtv implements Serializable {

	private static final long serialVersionUID = -5301149703832989187L;
	
	public String rid; 
    public String name; 
    public String artist; 
    public boolean hasEcho; 
    public boolean hasKdatx;
    public long date;
}
