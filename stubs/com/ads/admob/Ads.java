/*
 * Plain stand-in for the ad service: it keeps the callers running and shows and fetches nothing.
 */
package com.ads.admob;

import android.app.Activity;

public class Ads {

    public Ads(Activity activity) {
    }

    public void getAds(int viewId) {
    }

    public void prepareInterstitialAds() {
    }

    public void showInterstitialAd() {
    }

    public void pauseAd() {
    }

    public void resumeAd() {
    }
}
