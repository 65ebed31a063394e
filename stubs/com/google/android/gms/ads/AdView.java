/*
 * Stand-in for the Google Mobile Ads SDK's AdView (an ad service is not served here). loadAd
 * answers later on the main thread: it fills the view with a plain placeholder ad, or reports no
 * fill for the ad unit ids in NO_FILL_AD_UNIT_IDS, which only a test's own call fills.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class AdView extends TextView {
    public static final Set<String> NO_FILL_AD_UNIT_IDS = new HashSet<>();

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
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

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (NO_FILL_AD_UNIT_IDS.contains(adUnitId)) {
                // Without a listener this stub throws NullPointerException, whereas the SDK just
                // skips the callback.
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                return;
            }
            setText("Test ad: " + adUnitId);
            setGravity(Gravity.CENTER);
            setTextColor(Color.BLACK);
            setBackgroundColor(Color.rgb(255, 224, 130));
            setHeight(adSize.getHeightInPixels(getContext()));
            adListener.onAdLoaded();
        });
    }
}
