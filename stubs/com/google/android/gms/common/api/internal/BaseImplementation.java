// Stand-in for Google Play services common API (not the real library): the base of an API call that a GoogleApiClient runs.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;

public class BaseImplementation {
    private BaseImplementation() {
    }

    public abstract static class ApiMethodImpl<R extends Result> extends BasePendingResult<R> {
        protected final GoogleApiClient client;

        protected ApiMethodImpl(GoogleApiClient client) {
            this.client = client;
        }

        /** Does the call's work and gives its result. */
        protected abstract R execute();

        /** Called by GoogleApiClient.enqueue: runs the call and sets this pending result. */
        public final void run() {
            setResult(execute());
        }
    }
}
