// Stand-in for Google Play services sign-in (not the real library): an options extension, known by its type number.
package com.google.android.gms.auth.api.signin.internal;

public class GoogleSignInOptionsExtensionParcelable {
    private final int type;

    public GoogleSignInOptionsExtensionParcelable(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
