// Stand-in for a Google Play services obfuscated converter (not the real library): a sign-in result to its account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.internal.PendingResultUtil;

public final class zbb implements PendingResultUtil.ResultConverter<GoogleSignInResult, GoogleSignInAccount> {
    @Override
    public GoogleSignInAccount convert(GoogleSignInResult result) {
        return result.zbb;
    }
}
