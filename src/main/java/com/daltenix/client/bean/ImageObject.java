/*
 * Serializable base record for an image entry: name, inner, id, an int type and pic, all public
 * fields.
 */
package com.daltenix.client.bean;

import java.io.Serializable;

public class ImageObject implements Serializable {

	private static final long serialVersionUID = 5816336180065855154L;
	
	public String name;
    public String inner; 
    public String id;
    public int type;
    public String pic;
    
}
