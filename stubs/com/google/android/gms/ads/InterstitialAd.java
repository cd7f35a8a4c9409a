// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: loading needs no network and
// showing only counts the shows (getShowCount), so the app's ad pacing can run.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private int showCount;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Never calls onAdClosed, which the SDK does when the user dismisses the ad.
     */
    public void show() {
        showCount++;
    }

    public int getShowCount() {
        return showCount;
    }
}
