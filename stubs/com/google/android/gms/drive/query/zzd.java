// Stand-in for a Google Play services obfuscated converter (not the real library): a failed Status to an ApiException.
package com.google.android.gms.drive.query;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.internal.PendingResultUtil;

public final class zzd implements PendingResultUtil.StatusConverter {
    @Override
    public ApiException convert(Status status) {
        return ApiExceptionUtil.fromStatus(status);
    }
}
