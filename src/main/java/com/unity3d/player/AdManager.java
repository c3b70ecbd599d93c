/*
 * Sets up the Google Mobile Ads SDK once, then loads the banner held in myBannerAd and a single
 * rewarded ad, and passes activity lifecycle calls on to the banner. initializeMobileAdsSdk must
 * run first, because only its completion callback starts the first banner and rewarded loads.
 * myBannerAd is a public field that callers assign; while it is null, banner loading and the
 * lifecycle methods do nothing. mRewardedAd holds at most one loaded rewarded ad and is reset to
 * null when loading fails or when the ad shows, fails to show or is dismissed.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.unity3d.ads.metadata.MetaData;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdManager {
    public MyBannerAd myBannerAd;
    /**
     * Null means no rewarded ad is ready; loadRewardedAd returns early while this is set, so it
     * must be cleared before another ad can load.
     */
    public RewardedAd mRewardedAd = null;
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private final Activity activity;

    public AdManager(Activity activity) {
        this.activity = activity;
    }
    public void initializeMobileAdsSdk() {
        // getAndSet makes a second or concurrent call return here, so MobileAds.initialize runs at
        // most once per AdManager.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                loadAd();
                loadRewardedAd(activity.getString(R.string.rewarded_id));
            }
        });
        // App volume for ads starts at 0.1; any ringer mode other than normal, such as silent or
        // vibrate, drops it to 0 and mutes ads.
        MobileAds.setAppVolume(0.1f);
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int volumeMode = audioManager.getRingerMode();
        if (volumeMode != AudioManager.RINGER_MODE_NORMAL){
            MobileAds.setAppVolume(0.0f);
            MobileAds.setAppMuted(true);
        }
    }

    public void loadAd(){
        // Both Unity Ads consent flags are set to true on every call, before the banner request is
        // made.
        MetaData gdprMetaData = new MetaData(activity);
        gdprMetaData.set("gdpr.consent", true);
        gdprMetaData.commit();

        MetaData privacyMetaData = new MetaData(activity);
        privacyMetaData.set("privacy.consent", true);
        privacyMetaData.commit();

        if(myBannerAd != null){
            myBannerAd.loadAd(activity.getString(R.string.banner_id));
        }
    }
    public void loadRewardedAd(String adUnitId) {
        if (mRewardedAd != null) {
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(activity, adUnitId, adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                mRewardedAd = null;
            }

            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                super.onAdLoaded(rewardedAd);
                mRewardedAd = rewardedAd;
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        // Cleared as soon as the ad shows, so a shown instance is never reused;
                        // the dismiss and show-failure callbacks clear it too.
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        mRewardedAd = null;
                    }
                });
            }
        });
    }

    public void onResume() {
        if (myBannerAd != null) {
            myBannerAd.resume();
        }
    }

    public void onPause() {
        if (myBannerAd != null) {
            myBannerAd.pause();
        }
    }

    public void onDestroy() {
        if (myBannerAd != null) {
            myBannerAd.destroy();
            // Nulling the field after destroy makes later onResume, onPause and loadAd calls skip
            // the banner.
            myBannerAd = null;
        }
    }

}
