/*
 * Abstract HTTP handler: subclasses receive a PagedData through onPageLoaded; onFailure() does
 * nothing unless overridden.
 */
package com.daltenix.client.callback;

import com.daltenix.client.bean.PagedData;

public abstract class PagedDataCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    public abstract void onPageLoaded(PagedData pagedData);

    public void onFailure() {
    }
}
