// Stand-in for the Google Mobile Ads SDK (not the real library): a rewarded ad that loads offline and "shows" by running its callbacks and granting its reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

/**
 * load posts onAdLoaded with a new ad to the main looper. show runs, on the caller's thread,
 * onAdShowedFullScreenContent, the listener's onUserEarnedReward with getRewardItem(), then
 * onAdDismissedFullScreenContent; an ad shows once, a second show runs
 * onAdFailedToShowFullScreenContent instead and grants nothing.
 */
public class RewardedAd {
    private final String adUnitId;
    private final RewardItem rewardItem;
    private FullScreenContentCallback fullScreenContentCallback;

    /** How many times show was called, and the activity of the last call. */
    public int showCount;
    public Activity lastShowActivity;

    public RewardedAd(String adUnitId, RewardItem rewardItem) {
        this.adUnitId = adUnitId;
        this.rewardItem = rewardItem;
    }

    /** Loaded ads grant one unit of type "reward". */
    public static void load(Context context, final String adUnitId, AdRequest adRequest,
            final RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(new RewardedAd(adUnitId, new RewardItem(1, "reward")));
            }
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public RewardItem getRewardItem() {
        return rewardItem;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showCount++;
        lastShowActivity = activity;
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (showCount > 1) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            }
            return;
        }
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (listener != null) {
            listener.onUserEarnedReward(rewardItem);
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
