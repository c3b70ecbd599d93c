// Stand-in for Google Play services common API (not the real library): pending results that are ready at once.
package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResults {
    private PendingResults() {
    }

    public static <R extends Result> PendingResult<R> immediatePendingResult(R result, GoogleApiClient client) {
        BasePendingResult<R> pending = new BasePendingResult<>();
        pending.setResult(result);
        return pending;
    }
}
