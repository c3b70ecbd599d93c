// Stand-in for Google Play services sign-in helpers (not the real library): the sign-in logger and the sign-in screen Intent.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.logging.Logger;

import java.util.ArrayList;

public final class zbm {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    /** Extra of the sign-in Intent: the requested scope URIs (ArrayList of String). */
    public static final String EXTRA_SCOPES = "scopes";

    public static final Logger zba = new Logger("GoogleSignInCommon");

    private zbm() {
    }

    /** The Intent of the sign-in screen for these options. */
    public static Intent zbc(Context context, GoogleSignInOptions options) {
        Intent intent = new Intent(ACTION_SIGN_IN);
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.getScopes()) {
            scopes.add(scope.getScopeUri());
        }
        intent.putStringArrayListExtra(EXTRA_SCOPES, scopes);
        return intent;
    }
}
