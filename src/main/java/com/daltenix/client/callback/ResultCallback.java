package com.daltenix.client.callback;

/**
 * Subclasses receive the outcome through onResult; onFailure() is an empty hook they may override.
 */
public abstract class ResultCallback<T> extends com.loopj.android.http.AsyncHttpResponseHandler {
    public abstract void onResult(T obj);

    public void onFailure() {
    }
}
