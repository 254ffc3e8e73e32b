/*
 * Comparable image entry for recommendations: a recomType, two extra pictures, focus text and an
 * attached Mtv. The RECOMMEND_ constants are the int codes 2 to 6.
 */
package com.daltenix.client.bean;

public class RecommendImageObject extends ComparableImageObject {

	private static final long serialVersionUID = 6216336180065855154L;
	
	public static final int RECOMMEND_ORDER_LOCATION = 2;
	
	public static final int RECOMMEND_ORDER_LIST = 3;
	
	public static final int RECOMMEND_THEME = 4;
	
	public static final int RECOMMEND_SINGLE = 5;
	
	public static final int RECOMMEND_LINK = 6;
	
	public int recomType;
	
	public String pic_1;
    public String pic_2;
    public String focusContent;
    public Mtv mtv;
 
}
