/* Stand-in for Google Mobile Ads' interstitial (an ad service, not served here): a load answers
   onAdLoaded; show logs the ad unit that it shows, then answers onAdClosed. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        listener.onAdLoaded();
    }

    public void show() {
        Log.i("InterstitialAd", "show " + adUnitId);
        listener.onAdClosed();
    }
}
