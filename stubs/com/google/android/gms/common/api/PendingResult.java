// Stand-in for Google Play services common API (not the real library): a result that may arrive later.
package com.google.android.gms.common.api;

public abstract class PendingResult<R extends Result> {

    /** Returns the result; this stand-in has no threads, so it throws if the result is not in yet. */
    public abstract R await();

    /** Runs the listener with the result's status at once if ready, else when it arrives. */
    public abstract void addStatusListener(StatusListener listener);

    public interface StatusListener {
        void onComplete(Status status);
    }
}
