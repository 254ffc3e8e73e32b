/*
 * One page of results: an untyped item list with its page number and total.
 */
package com.daltenix.client.bean;

import java.util.List;

public class PagedData {
	
	public List data;
    public int page;
    public int total;
    
}
