/*
 * Stand-in for the Google Mobile Ads SDK's AdListener (an ad service is not served here): the
 * callbacks that this project overrides, doing nothing by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
