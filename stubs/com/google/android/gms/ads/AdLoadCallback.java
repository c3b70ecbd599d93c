// Stand-in for the Google Mobile Ads SDK (not the real library): the result of a full-screen ad load, empty by default.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
