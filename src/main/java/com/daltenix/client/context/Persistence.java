package com.daltenix.client.context;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * Data kept in a persistence file.
 */
public class Persistence implements Serializable {

	/**
	 * Both fields keep their defaults until set; items starts null.
	 */
	public LinkedList items;

	public boolean saved = false;
	
}
