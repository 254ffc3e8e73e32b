/*
 * Image entry that also carries an order number and an untyped list of categories.
 */
package com.daltenix.client.bean;

import java.util.List;

public class CategoryImageObject extends ComparableImageObject {

	private static final long serialVersionUID = 901633618006585521L;
	
	public List categoryList;
	
}
