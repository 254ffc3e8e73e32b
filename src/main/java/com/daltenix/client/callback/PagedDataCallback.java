package com.daltenix.client.callback;

import com.daltenix.client.bean.PagedData;

public abstract class PagedDataCallback extends com.d.a.a.f {
    public abstract void onPageLoaded(PagedData pagedData);

    public void onStart() {
    }
}
