// Stand-in for the old Play Games sign-in helper activity (BaseGameActivity, not the real helper): its GoogleApiClient is never connected.
package com.zalnetix.SmashBrick2.utils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {
    private GoogleApiClient apiClient;

    /** The activity's client; isConnected() is always false. */
    public synchronized GoogleApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient(this);
        }
        return apiClient;
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
