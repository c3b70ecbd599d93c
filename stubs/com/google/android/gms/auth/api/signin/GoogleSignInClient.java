// Stand-in for Google Play services sign-in (not the real library): the sign-in client of one activity and one set of options.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.PendingResultUtil;

public class GoogleSignInClient {
    /**
     * The implementation value zba() gives: 4 is "sign-in service present". With it signedIn()
     * sends the plain sign-in Intent (zbm.zbc, action zbm.ACTION_SIGN_IN), and a silent sign-in
     * with no saved result is queued on the API client (zbg), which looks in the sign-in store.
     */
    public static final int IMPLEMENTATION = 4;

    /** Converts a sign-in result to its account. */
    public static final PendingResultUtil.ResultConverter<GoogleSignInResult, GoogleSignInAccount>
            zbb = result -> result.zbb;

    private final Activity activity;
    private final GoogleSignInOptions options;
    private GoogleApiClient apiClient;

    public GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Context getApplicationContext() {
        return activity.getApplicationContext();
    }

    public GoogleSignInOptions getApiOptions() {
        return options;
    }

    public synchronized GoogleApiClient asGoogleApiClient() {
        if (apiClient == null) {
            apiClient = new GoogleApiClient(getApplicationContext());
        }
        return apiClient;
    }

    public int zba() {
        return IMPLEMENTATION;
    }
}
