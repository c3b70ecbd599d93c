// Stand-in for the Google Play services sign-in store (not the real library): the signed-in account and its options, one store per application; empty (signed out) at start.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Held in memory only, keyed by the application context, so a new application (e.g. each
 * Robolectric test) starts signed out. Tests sign in with
 * {@code zbn.zbc(context).save(account, options)}.
 */
public final class zbn {
    private static final Map<Context, zbn> STORES = new WeakHashMap<>();

    /** The saved account, or null. Read under this store's lock. */
    public GoogleSignInAccount zbb;
    /** The options the account was signed in with, or null. Read under this store's lock. */
    public GoogleSignInOptions zbc;

    private zbn() {
    }

    /** The store of the context's application. */
    public static zbn zbc(Context context) {
        Context application = context.getApplicationContext();
        Context key = application != null ? application : context;
        synchronized (STORES) {
            zbn store = STORES.get(key);
            if (store == null) {
                store = new zbn();
                STORES.put(key, store);
            }
            return store;
        }
    }

    /** Saves a signed-in account and the options it was signed in with. */
    public synchronized void save(GoogleSignInAccount account, GoogleSignInOptions options) {
        this.zbb = account;
        this.zbc = options;
    }

    /** Signs out: forgets the account and options. */
    public synchronized void clear() {
        this.zbb = null;
        this.zbc = null;
    }
}
