/*
 * Wraps Google Mobile Ads for one Activity. A single lazily built AdRequest is shared by every
 * load. Interstitial and rewarded ads are kept in fields once loaded and cleared once shown. The
 * banner passed to loadMyBannerAd receives the Activity lifecycle calls. Showing an interstitial
 * finishes the Activity once the ad is dismissed or fails to show, so the interstitial doubles as
 * the exit path. Rewarded ads reload themselves after each dismissal.
 */
package com.zalnetix.SmashBrick2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.galvira.myframework.ad.MyBannerAd;

public class AdMob {
    public Activity activity;
    public AdRequest adRequest;
    public InterstitialAd mInterstitialAd;
    public RewardedAd mRewardedAd;
    public MyBannerAd myBannerAd;

    /**
     * Builds the request on the first call and returns that same instance afterwards, so the
     * interstitial, rewarded and banner loads all share it.
     */
    public final AdRequest createAdRequest(){
        if (adRequest == null){
            adRequest = new AdRequest.Builder().build();
        }

        return adRequest;
    }

    public AdMob(Activity activity) {
        this.activity = activity;
    }

    /**
     * The guard only skips loading while an ad is already held; the field is filled in onAdLoaded,
     * not when the load starts.
     */
    public void loadInterstitialAd() {
        if (mInterstitialAd == null){
            InterstitialAd.load(activity,activity.getResources().getString(R.string.interstitial_id),
                    createAdRequest(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            super.onAdLoaded(interstitialAd);
                            // Storing the ad is what lets showInterstitialAd find it later.
                            mInterstitialAd = interstitialAd;
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // Dismissing the ad ends the host Activity, so callers show
                                    // the interstitial as the last step before leaving.
                                    activity.finish();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    // An interstitial can be shown only once, so the field is
                                    // cleared and showInterstitialAd returns false until another
                                    // load succeeds.
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    // The Activity is finished even when the ad cannot be shown,
                                    // so the exit still happens.
                                    activity.finish();
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // Keeps the field null so showInterstitialAd reports that no ad is
                            // ready.
                            mInterstitialAd = null;
                        }
                    });
        }
    }

    /**
     * Records the banner so onPause, onResume and onDestroy can reach its view; ad.adView must
     * already exist, since it is used directly.
     */
    public void loadMyBannerAd(MyBannerAd ad){
        myBannerAd = ad;
        ad.adRequest = createAdRequest();
        ad.adView.loadAd(ad.adRequest);
    }

    /**
     * No check for an ad already held: each call starts a load, and its result replaces
     * mRewardedAd when it arrives.
     */
    public void loadRewardedAd(){
        RewardedAd.load(activity,activity.getResources().getString(R.string.rewarded_id),
                createAdRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                mRewardedAd = rewardedAd;
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Starts the next load straight after dismissal, so a rewarded ad is ready
                        // again for the next request.
                        loadRewardedAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // A failed show clears the ad without reloading, so another loadRewardedAd
                        // call is needed.
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        mRewardedAd = null;
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mRewardedAd = null;
            }
        });
    }

    /**
     * Forwards the Activity's lifecycle to the banner view; it does nothing when no banner was
     * loaded.
     */
    public void onPause(){
        if (myBannerAd != null && myBannerAd.adView != null){
            myBannerAd.adView.pause();
        }
    }

    public void onResume(){
        if (myBannerAd != null && myBannerAd.adView != null){
            myBannerAd.adView.resume();
        }
    }

    public void onDestroy(){
        if (myBannerAd != null && myBannerAd.adView != null){
            myBannerAd.adView.destroy();
        }
    }

    /**
     * Returns false when nothing is loaded; the dismiss callback then never runs, so the caller
     * must finish or continue on its own.
     */
    public boolean showInterstitialAd(){
        if (mInterstitialAd != null){
            mInterstitialAd.show(activity);
            return true;
        }else{
            return false;
        }
    }


}
