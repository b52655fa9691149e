package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the ad service's NativeExpressAdView (no ad service is reached here): loadAd shows
 * a plain placeholder of the AdSize with the word "Ad", then tells the listener on the main
 * thread. A request without an AdSize or an ad unit id fails, as an invalid request.
 */
public class NativeExpressAdView extends TextView {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private AdSize shown;

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (shown == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) (shown.getWidth() * density), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (shown.getHeight() * density), View.MeasureSpec.EXACTLY));
    }

    public void loadAd(AdRequest adRequest) {
        final boolean valid = adSize != null && adUnitId != null;
        if (valid) {
            shown = adSize;
            setBackgroundColor(Color.rgb(255, 193, 7));
            setTextColor(Color.BLACK);
            setGravity(Gravity.CENTER);
            setText("Ad");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) {
                    return;
                }
                if (valid) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }
}
