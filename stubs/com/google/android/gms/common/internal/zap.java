// Stand-in for Google Play services common internals (not the real library): the status listener that completes a Task from a pending result.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Success: the task gets the converted result. Failure: the task gets the converted exception. */
public final class zap<R extends Result, T> implements PendingResult.StatusListener {
    private final PendingResult<R> pendingResult;
    private final TaskCompletionSource<T> source;
    private final PendingResultUtil.ResultConverter<R, T> resultConverter;
    private final PendingResultUtil.StatusConverter exceptionConverter;

    public zap(PendingResult<R> pendingResult, TaskCompletionSource<T> source,
               PendingResultUtil.ResultConverter<R, T> resultConverter,
               PendingResultUtil.StatusConverter exceptionConverter) {
        this.pendingResult = pendingResult;
        this.source = source;
        this.resultConverter = resultConverter;
        this.exceptionConverter = exceptionConverter;
    }

    @Override
    public void onComplete(Status status) {
        if (status.isSuccess()) {
            source.setResult(resultConverter.convert(pendingResult.await()));
        } else {
            source.setException(exceptionConverter.convert(status));
        }
    }
}
