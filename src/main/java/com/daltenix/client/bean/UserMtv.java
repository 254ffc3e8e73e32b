/*
 * Serializable record of a user's media entry: ids, picture, media type, flower and view counts,
 * the user's id, name and picture, and a title.
 */
package com.daltenix.client.bean;

import java.io.Serializable;

public class UserMtv implements Serializable {

	public String id;
	public String rid;
	public String pic;
	public int mediatype;
	public String mlogurl;
	public int flower;
	public String uid;
	public String uname;
	public String upic;
	public int view;
	public String title;
    
}
