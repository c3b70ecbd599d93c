/*
 * A LinearLayout that builds an AdView from two XML attributes, a size name and an ad unit id, and
 * adds it as a centered child. The constructor reads the attributes first, because the unit id and
 * the size switch depend on them. A known size name picks a fixed AdSize with a matching dp
 * layout; any other value, or a missing one, picks an anchored adaptive banner sized to the screen
 * width. A listener reloads with adRequest whenever an ad is closed.
 */
package com.galvira.myframework.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galvira.myframework.R;

public class MyBannerAd extends LinearLayout {

    public Context context;
    public AdView adView;
    public String adUnitId;
    public AdRequest adRequest;
    public String adSize;

    public MyBannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyAdView);
        setTypeArray(typeArray);

        //xml에서 사용할 중앙 정렬 설정
        setGravity(Gravity.CENTER);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        adView = new AdView(this.context);
        adView.setAdUnitId(adUnitId);
        // Without the size attribute adSize is null, which takes the adaptive default.
        switch (adSize == null ? "" : adSize){
            case "BANNER":
                adView.setAdSize(AdSize.BANNER);
                // BANNER spans the full screen width in pixels and is 50dp tall.
                addView(adView, new ViewGroup.LayoutParams(displayMetrics.widthPixels, (int) convertDpToPx(50)));
                break;
            case "LARGE_BANNER":
                adView.setAdSize(AdSize.LARGE_BANNER);
                addView(adView, new ViewGroup.LayoutParams((int) convertDpToPx(320), (int) convertDpToPx(100)));
                break;
            case "MEDIUM_RECTANGLE":
                adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                addView(adView, new ViewGroup.LayoutParams((int) convertDpToPx(300), (int) convertDpToPx(250)));

                break;
            case "FULL_BANNER":
                adView.setAdSize(AdSize.FULL_BANNER);
                addView(adView, new ViewGroup.LayoutParams((int) convertDpToPx(468), (int) convertDpToPx(60)));

                break;
            case "LEADERBOARD":
                adView.setAdSize(AdSize.LEADERBOARD);
                addView(adView, new ViewGroup.LayoutParams((int) convertDpToPx(728), (int) convertDpToPx(90)));

                break;
            default:
                int adWidth = 0;
                float widthPixels = displayMetrics.widthPixels;
                // The adaptive size takes its width in dp, so pixels are divided by density; for
                // example, 1080 px at density 2.625 gives 411.43, truncated to 411.
                adWidth = (int) (widthPixels / density);
                AdSize size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this.context, adWidth);
                adView.setAdSize(size);
                // The reported height is in dp, so it is converted to px for the layout height.
                addView(adView, new ViewGroup.LayoutParams(displayMetrics.widthPixels, (int) convertDpToPx(size.getHeight())));
                break;
        }
        adView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                adView.loadAd(adRequest);
            }
        });
    }

    private void setTypeArray(TypedArray array){
        adSize = array.getString(R.styleable.MyAdView_adSize);
        adUnitId = array.getString(R.styleable.MyAdView_adUnitId);

        // The TypedArray is recycled once both strings are read, and it must not be touched
        // afterwards.
        array.recycle();
    }

    public float convertDpToPx(float dp){
        // Scales dp by the display density; for example, 50 dp at density 2.0 becomes 100 px.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Only updates the field; the AdView already received its unit id and size in the constructor.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(String adSize){this.adSize = adSize;}
}
