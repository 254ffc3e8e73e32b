package com.daltenix.client.callback;

/**
 * Subclasses receive the outcome through onResult; onStart is an empty hook they may override.
 */
public abstract class ResultCallback extends com.d.a.a.f {
    public abstract void onResult(Object obj);

    public void onStart() {
    }
}
