// Stand-in for Google Play services sign-in (not the real library): the options of a sign-in request, under the field names PlayGameManager reads.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleSignInOptions {
    /** Added when an id token is requested. */
    public static final Scope zac = new Scope("openid");
    /** The full games scope; dropped when zae is also requested. */
    public static final Scope zad = new Scope("https://www.googleapis.com/auth/games");
    /** The games-lite scope, the one the default games sign-in asks for. */
    public static final Scope zae = new Scope("https://www.googleapis.com/auth/games_lite");

    /** Games sign-in: the games-lite scope, no account, no id token, no server auth code. */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(3,
            new ArrayList<>(List.of(zae)), null, false, false, false, null, null,
            new HashMap<>(), null);

    public final int version;
    /** Requested scopes. */
    public final ArrayList<Scope> zag;
    /** The account asked for, or null for any. */
    public final Account zah;
    /** Id token requested. */
    public final boolean zai;
    /** Server auth code requested. */
    public final boolean zaj;
    /** Force a code for the refresh token. */
    public final boolean zak;
    /** Server client id. */
    public final String zal;
    /** Hosted domain. */
    public final String zam;
    /** Extensions, as a list. */
    public final ArrayList<GoogleSignInOptionsExtensionParcelable> zan;
    /** Log session id. */
    public final String zao;

    public GoogleSignInOptions(int version, ArrayList<Scope> scopes, Account account,
                               boolean idTokenRequested, boolean serverAuthCodeRequested,
                               boolean forceCodeForRefreshToken, String serverClientId,
                               String hostedDomain,
                               Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions,
                               String logSessionId) {
        this.version = version;
        this.zag = new ArrayList<>(scopes);
        this.zah = account;
        this.zai = idTokenRequested;
        this.zaj = serverAuthCodeRequested;
        this.zak = forceCodeForRefreshToken;
        this.zal = serverClientId;
        this.zam = hostedDomain;
        this.zan = new ArrayList<>(extensions.values());
        this.zao = logSessionId;
    }

    /** The extensions list keyed by each extension's type. */
    public static Map<Integer, GoogleSignInOptionsExtensionParcelable> zam(
            List<GoogleSignInOptionsExtensionParcelable> extensions) {
        Map<Integer, GoogleSignInOptionsExtensionParcelable> byType = new HashMap<>();
        if (extensions != null) {
            for (GoogleSignInOptionsExtensionParcelable extension : extensions) {
                byType.put(extension.getType(), extension);
            }
        }
        return byType;
    }

    public ArrayList<Scope> getScopes() {
        return new ArrayList<>(zag);
    }
}
