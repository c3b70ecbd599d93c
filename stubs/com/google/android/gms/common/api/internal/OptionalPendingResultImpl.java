// Stand-in for Google Play services common API (not the real library): wraps another pending result.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public class OptionalPendingResultImpl<R extends Result> extends PendingResult<R> {
    private final PendingResult<R> underlying;

    public OptionalPendingResultImpl(PendingResult<R> underlying) {
        this.underlying = underlying;
    }

    @Override
    public R await() {
        return underlying.await();
    }

    @Override
    public void addStatusListener(StatusListener listener) {
        underlying.addStatusListener(listener);
    }
}
