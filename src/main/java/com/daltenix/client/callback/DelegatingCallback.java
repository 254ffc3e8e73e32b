package com.daltenix.client.callback;

/**
 * Forwards each callback to the wrapped handler before running its own inherited handling.
 */
public class DelegatingCallback extends com.d.a.a.f {
    private com.d.a.a.f delegate;

    public DelegatingCallback(com.d.a.a.f paramAsyncHttpResponseHandler) {
        this.delegate = paramAsyncHttpResponseHandler;
    }

    @Override
    public final void a_() {
        this.delegate.a_();
        super.a_();
    }

    @Override
    public void a(Throwable paramThrowable, String paramString) {
        this.delegate.a(paramThrowable, paramString);
        super.a(paramThrowable, paramString);
    }

    @Override
    public final void b() {
        this.delegate.b();
        super.b();
    }
}
