// Stand-in for Google Play services common API (not the real library): a pending result that is set once and tells its status listeners.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.ArrayList;
import java.util.List;

public class BasePendingResult<R extends Result> extends PendingResult<R> {
    private R result;
    private final List<StatusListener> listeners = new ArrayList<>();

    public final synchronized void setResult(R result) {
        if (this.result != null) {
            throw new IllegalStateException("Result already set");
        }
        if (result == null) {
            throw new NullPointerException("Result must not be null");
        }
        this.result = result;
        List<StatusListener> toTell = new ArrayList<>(listeners);
        listeners.clear();
        for (StatusListener listener : toTell) {
            listener.onComplete(result.getStatus());
        }
    }

    public final synchronized boolean isReady() {
        return result != null;
    }

    @Override
    public synchronized R await() {
        // This stub throws IllegalStateException at once when no result is set yet, unlike the
        // real await(), which blocks until one is set.
        if (result == null) {
            throw new IllegalStateException("Result is not ready");
        }
        return result;
    }

    @Override
    public synchronized void addStatusListener(StatusListener listener) {
        if (result != null) {
            listener.onComplete(result.getStatus());
        } else {
            listeners.add(listener);
        }
    }
}
