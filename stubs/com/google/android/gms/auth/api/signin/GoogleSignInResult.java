// Stand-in for Google Play services sign-in (not the real library): the outcome of a sign-in, an account (or null) and a Status.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class GoogleSignInResult implements Result {
    /** The status. */
    public final Status zba;
    /** The signed-in account, or null. */
    public final GoogleSignInAccount zbb;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.zbb = account;
        this.zba = status;
    }

    @Override
    public Status getStatus() {
        return zba;
    }
}
