// Stand-in for Google Play services common API (not the real library): a client that runs queued API calls at once; it has no connect step, so it is never connected.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.BaseImplementation;

public class GoogleApiClient {
    private final Context context;

    public GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Always false: nothing in this stand-in connects a client. */
    public boolean isConnected() {
        return false;
    }

    /** Runs the call on the caller's thread; the call's pending result is complete on return. */
    public <T extends BaseImplementation.ApiMethodImpl<?>> T enqueue(T call) {
        call.run();
        return call;
    }
}
