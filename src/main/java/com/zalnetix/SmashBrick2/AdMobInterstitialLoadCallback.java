/*
 * Stand-alone load callback for interstitial ads: on success it stores the ad in the given AdMob's
 * mInterstitialAd and attaches the supplied full-screen callback, and on failure it clears that
 * field. This lets a caller give its own show and dismiss behavior instead of the one AdMob builds
 * inline.
 */
package com.zalnetix.SmashBrick2;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdMobInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdMob admob;
    public final FullScreenContentCallback callback;

    public AdMobInterstitialLoadCallback(AdMob admob, FullScreenContentCallback callback) {
        this.admob = admob;
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        admob.mInterstitialAd = interstitialAd;
        interstitialAd.setFullScreenContentCallback(callback);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        admob.mInterstitialAd = null;
    }

}
