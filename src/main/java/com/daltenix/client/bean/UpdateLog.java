/*
 * Serializable entry holding time, version and info, all kept as strings.
 */
package com.daltenix.client.bean;

import java.io.Serializable;

public class UpdateLog implements Serializable {

	public String time;
    public String version;
    public String info;
    
}
