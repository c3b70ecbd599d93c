// Stand-in for Google Play services common API (not the real library): an exception that carries a failed Status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    private static final long serialVersionUID = 1L;

    protected final Status mStatus;

    public ApiException(Status status) {
        super("status " + status.getStatusCode());
        this.mStatus = status;
    }

    public Status getStatus() {
        return mStatus;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
