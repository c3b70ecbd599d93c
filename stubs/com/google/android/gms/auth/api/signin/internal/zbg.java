// Stand-in for the Google Play services silent sign-in call (not the real library): looks in the sign-in store for an account that covers the requested scopes.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;

import java.util.HashSet;

/** Success with the stored account if it holds every requested scope, else Status 4 (sign-in required). */
public final class zbg extends BaseImplementation.ApiMethodImpl<GoogleSignInResult> {
    public static final int SIGN_IN_REQUIRED = 4;

    private final Context context;
    private final GoogleSignInOptions options;

    public zbg(GoogleApiClient client, Context context, GoogleSignInOptions options) {
        super(client);
        this.context = context;
        this.options = options;
    }

    @Override
    protected GoogleSignInResult execute() {
        zbn store = zbn.zbc(context);
        GoogleSignInAccount account;
        synchronized (store) {
            account = store.zbb;
        }
        if (account != null && new HashSet<>(account.zac).containsAll(options.getScopes())) {
            return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
        }
        return new GoogleSignInResult(null, new Status(SIGN_IN_REQUIRED));
    }
}
