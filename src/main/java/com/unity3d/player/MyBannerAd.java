/*
 * Hosts one AdMob banner view inside a FrameLayout and sizes the container to the banner's height.
 * Each constructor sets the sizing inputs (a named size, a custom width and height, or neither)
 * and then calls initialize, which picks the AdSize once; loadAd reuses it for every new AdView.
 * The ad request is cached in adRequest and shared between loads and the reload after an ad
 * closes, with collapsible deciding whether it carries the collapsible extras. pause, resume and
 * destroy act on the current AdView and do nothing once destroy has cleared it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.UUID;

/**
 * A FrameLayout hosting the AdView. The ad size is fixed by initialize() at construction, and each
 * loadAd call replaces the AdView with a new one.
 */
public class MyBannerAd extends FrameLayout {

    private Activity activity;

    private String bannerSize;
    /**
     * Custom size in dp used by the default branch of initialize; the one-argument constructor
     * leaves both at 0, so it yields new AdSize(0, 0).
     */
    private int  width = 0, height = 0;
    private AdSize adSize;
    private AdView admobAdView;
    private String admobUnitId;
    private String collapsible;

    /**
     * Built lazily by createAdRequest and then reused; only the two-argument loadAd clears it.
     */
    private AdRequest adRequest;

    public MyBannerAd(Activity context) {
        super(context);
        this.activity = context;
        initialize();
    }

    public MyBannerAd(Activity context, int width, int height) {
        super(context);
        this.activity = context;
        this.width = width;
        this.height = height;
        initialize();
    }

    public MyBannerAd(Activity context, String  bannerSize) {
        super(context);
        this.activity = context;
        this.bannerSize = bannerSize;
        initialize();
    }

    public void initialize(){
        setFitsSystemWindows(true);
        // Removes any child views, so calling initialize again leaves the container empty until
        // the next loadAd.
        removeAllViews();
        // Without a named size, the custom width/height are used
        switch (bannerSize == null ? "" : bannerSize){
            case "MEDIUM_RECTANGLE":
                adSize = AdSize.MEDIUM_RECTANGLE;
                break;
            case "FULL_BANNER":
                adSize = AdSize.FULL_BANNER;
                break;
            case "LEADERBOARD":
                adSize = AdSize.LEADERBOARD;
                break;
            case "ADAPTIVE":
                adSize = getAdaptiveSize();
                break;
            case "LARGE_BANNER":
                adSize = AdSize.LARGE_BANNER;
                break;
            case "BANNER":
                adSize = AdSize.BANNER;
                break;
            default : adSize = new AdSize(width, height);
        }
        // In landscape an adaptive banner keeps its computed width, but its height is forced to 50
        // dp on large or extra-large screens and 32 dp otherwise; calling equals on the literal
        // also handles a null bannerSize.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && "ADAPTIVE".equals(bannerSize)){
            int h = isTablet() ? 50 : 32;
            adSize = new AdSize(adSize.getWidth(), h);
        }
        // The container height is the ad height converted from dp to pixels, e.g. 32 dp at density
        // 2.75 gives 88 px; the width fills the parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) convertDpToPx((float) adSize.getHeight()));
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
    }

    /**
     * Each call destroys and removes the earlier AdView before adding a new one, so pause, resume
     * and destroy reach the only one there is.
     */
    public void loadAd(String admobUnitId){
        this.admobUnitId = admobUnitId;
        // destroy releases the previous AdView before removeAllViews detaches it; this overload
        // keeps the cached adRequest, so a request built by an earlier collapsible load is reused
        // here.
        destroy();
        removeAllViews();
        final AdView adView = new AdView(activity);
        admobAdView = adView;
        admobAdView.setAdUnitId(admobUnitId);
        admobAdView.setAdSize(adSize);
        admobAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("ADMOB", "admobLoadAd onAdLoaded: ");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("ADMOB", "onAdClosed: ");
                // A closed ad reloads its own view with the cached request.
                adView.loadAd(createAdRequest());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("ADMOB", "onAdFailedToLoad: "+ loadAdError.toString());
            }
        });
        admobAdView.loadAd(createAdRequest());
        addView(admobAdView);
    }

    /**
     * Stores collapsible and drops the cached request, so createAdRequest builds one with the
     * collapsible extras.
     */
    public void loadAd(String admobUnitId, String collapsible){
        this.admobUnitId = admobUnitId;
        this.collapsible = collapsible;
        // Clearing the cache before createAdRequest runs makes this load build a fresh request,
        // with a new request id when collapsible is top or bottom.
        adRequest = null;
        destroy();
        removeAllViews();
        final AdView adView = new AdView(activity);
        admobAdView = adView;
        admobAdView.setAdUnitId(admobUnitId);
        admobAdView.setAdSize(adSize);
        admobAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("ADMOB", "admobLoadAd onAdLoaded: ");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("ADMOB", "onAdClosed: ");
                adView.loadAd(createAdRequest());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.d("ADMOB", "onAdFailedToLoad: "+ loadAdError.toString());
            }
        });
        admobAdView.loadAd(createAdRequest());
        addView(admobAdView);
    }

    private AdRequest createAdRequest() {
        // Only "top" or "bottom" add the collapsible extras. Any other value, including null,
        // gives a plain request. Once built, the request is reused until the next collapsible
        // load, so its extras and random request id come from the first call.
        if (collapsible != null && ( collapsible.equals("top") || collapsible.equals("bottom") )) {
            Bundle extras = new Bundle();
            extras.putString("collapsible", collapsible);
            // The Bundle and id are created on every call but are only used when adRequest is
            // still null.
            extras.putString("collapsible_request_id", UUID.randomUUID().toString());
            if (adRequest == null){
                adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            }
        }
        // Reached with a null cache only when collapsible is not top or bottom.
        if(adRequest == null) { adRequest = new AdRequest.Builder().build(); }
        return adRequest;
    }

    private AdSize getAdaptiveSize() {
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        float density = displayMetrics.density;
        // A view that has not been laid out yet, as during construction, reports width 0, so the
        // full screen width is used instead.
        float adWidthPixels = this.getWidth();
        if (adWidthPixels == 0f){
            adWidthPixels = displayMetrics.widthPixels;
        }
        // Pixels are converted to dp for the adaptive size, e.g. 1080 px at density 2.75 gives 392
        // dp after truncation.
        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }

    private boolean isTablet() {
        // Masking screenLayout isolates the size class; both LARGE and XLARGE count as a tablet
        // here.
        int xlargeBit = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return xlargeBit == Configuration.SCREENLAYOUT_SIZE_XLARGE || xlargeBit == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public float convertDpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public float convertSpToPx(float sp) {
        // Scales by the user's font size setting as well as by density, unlike convertDpToPx.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
    }

    public void resume(){
        if(admobAdView != null){
            admobAdView.resume();
        }
    }

    public void pause() {
        if (admobAdView != null) {
            admobAdView.pause();
        }

    }

    public void destroy() {
        if (admobAdView != null) {
            admobAdView.destroy();
            // Nulling the field makes pause, resume and a repeated destroy do nothing until loadAd
            // creates a new AdView.
            admobAdView = null;
        }
    }
}
