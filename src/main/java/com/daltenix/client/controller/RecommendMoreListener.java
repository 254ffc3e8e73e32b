/*
 * Callback for the recommendation panel, with one call for a chosen item and one for closing.
 */
package com.daltenix.client.controller;

import com.daltenix.client.bean.RecommendImageObject;

public interface RecommendMoreListener {

	public void onItemSelected(RecommendImageObject imageObj);

	public void onClose();
}
