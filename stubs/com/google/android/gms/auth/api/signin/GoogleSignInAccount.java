// Stand-in for Google Play services sign-in (not the real library): a signed-in account with its granted scopes and expiry.
package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Parcelable so it can travel in the sign-in result Intent (extra "googleSignInAccount"). */
public class GoogleSignInAccount implements Parcelable {
    private final String email;
    /** Granted scopes. */
    public final List<Scope> zac;
    /** Expiry, in seconds since the epoch. */
    public final long zaj;

    public GoogleSignInAccount(String email, Collection<Scope> grantedScopes, long expirationTimeSecs) {
        this.email = email;
        this.zac = new ArrayList<>(grantedScopes);
        this.zaj = expirationTimeSecs;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This stub parcels only the email, the scope URIs and the expiry, and createFromParcel
        // reads them back in that order; the real account also carries its id, id token, display
        // name and server auth code.
        dest.writeString(email);
        List<String> uris = new ArrayList<>();
        for (Scope scope : zac) {
            uris.add(scope.getScopeUri());
        }
        dest.writeStringList(uris);
        dest.writeLong(zaj);
    }

    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR =
            new Parcelable.Creator<GoogleSignInAccount>() {
                @Override
                public GoogleSignInAccount createFromParcel(Parcel in) {
                    String email = in.readString();
                    List<String> uris = new ArrayList<>();
                    in.readStringList(uris);
                    List<Scope> scopes = new ArrayList<>();
                    for (String uri : uris) {
                        scopes.add(new Scope(uri));
                    }
                    return new GoogleSignInAccount(email, scopes, in.readLong());
                }

                @Override
                public GoogleSignInAccount[] newArray(int size) {
                    return new GoogleSignInAccount[size];
                }
            };
}
