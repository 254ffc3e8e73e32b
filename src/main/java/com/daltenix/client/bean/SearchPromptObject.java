/*
 * Serializable search suggestion holding a name and a hot value, both kept as strings.
 */
package com.daltenix.client.bean;

import java.io.Serializable;

public class SearchPromptObject implements Serializable {

	private static final long serialVersionUID = -3736917994405944930L;
	
	public String name;
    public String hot;

}
