// Stand-in for Google Play services common internals (not the real library): the converters that turn a pending result into a Task's result or exception.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class PendingResultUtil {
    /** Turns a failed Status into an ApiException. */
    public static final StatusConverter zaa = ApiExceptionUtil::fromStatus;

    private PendingResultUtil() {
    }

    public interface ResultConverter<R extends Result, T> {
        T convert(R result);
    }

    public interface StatusConverter {
        ApiException convert(Status status);
    }
}
