package com.daltenix.client.callback;

/**
 * Forwards each callback to the wrapped handler before running its own inherited handling.
 */
public class DelegatingCallback extends com.loopj.android.http.AsyncHttpResponseHandler {
    private com.loopj.android.http.AsyncHttpResponseHandler delegate;
    /**
     * loopj 1.4.4 reaches its response handler only through a weak reference, so a handler that
     * nothing else holds can be collected before its reply arrives. Each one is kept here until its
     * finish message.
     */
    private static final java.util.Set<DelegatingCallback> pending = java.util.Collections
            .synchronizedSet(new java.util.HashSet<DelegatingCallback>());

    public DelegatingCallback(com.loopj.android.http.AsyncHttpResponseHandler paramAsyncHttpResponseHandler) {
        this.delegate = paramAsyncHttpResponseHandler;
        pending.add(this);
    }

    @Override
    public final void onStart() {
        this.delegate.onStart();
        super.onStart();
    }

    @Override
    public void onFailure(Throwable paramThrowable, String paramString) {
        this.delegate.onFailure(paramThrowable, paramString);
        super.onFailure(paramThrowable, paramString);
    }

    @Override
    public final void onFinish() {
        this.delegate.onFinish();
        super.onFinish();
        pending.remove(this);
    }
}
