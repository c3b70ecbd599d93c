// Stand-in for the Google Mobile Ads SDK (not the real library): a banner view that "loads" offline.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws nothing. loadAd records the request and posts onAdLoaded to the main looper, so a load
 * is seen once that looper runs. Lifecycle calls are counted in the public fields.
 */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    /** Requests passed to loadAd, and how many loads have completed. */
    public AdRequest lastRequest;
    public int loadRequests;
    public int loadsCompleted;
    public boolean paused;
    public boolean destroyed;
    public int pauseCount;
    public int resumeCount;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest adRequest) {
        lastRequest = adRequest;
        loadRequests++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadsCompleted++;
                AdListener listener = adListener;
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        });
    }

    public void pause() {
        paused = true;
        pauseCount++;
    }

    public void resume() {
        paused = false;
        resumeCount++;
    }

    public void destroy() {
        destroyed = true;
    }
}
