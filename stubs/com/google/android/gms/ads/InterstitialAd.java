// Stand-in for the Mobile Ads SDK's interstitial. No ad network is reached: a load serves no ad,
// unless a test has called serveAds(true) first; show() only records the showing.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private static boolean serveAds;
    private static int shownCount;
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /** For tests only: whether the following loads serve an ad. */
    public static void serveAds(boolean serve) {
        serveAds = serve;
    }

    /** For tests only: how many interstitials were shown. */
    public static int getShownCount() {
        return shownCount;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // The flag is set as soon as this is called, unlike the Mobile Ads SDK, which loads
        // asynchronously and reports the result later.
        loaded = serveAds && adUnitId != null;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            shownCount++;
        }
    }
}
