/*
 * Stand-in for AdMob's interstitial ad, the ad service: loadAd loads on the main thread's next
 * turn and reports onAdLoaded; show() logs the loaded ad as shown, reports onAdOpened and then, as
 * a user closing it would, onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                Log.d(TAG, "loaded an ad for " + mAdUnitId);
                mAdListener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        Log.d(TAG, "showing the ad for " + mAdUnitId);
        mAdListener.onAdOpened();
        Log.d(TAG, "closed the ad for " + mAdUnitId);
        // Closes at once, still inside show(), unlike AdMob, where onAdClosed comes only once the
        // user dismisses the ad.
        mAdListener.onAdClosed();
    }
}
