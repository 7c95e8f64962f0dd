/*
 * Manages one AdMob interstitial for the cocos2d-x activity through a single shared instance.
 * onCreate stores the activity, builds the ad once and starts loading it. The listener sets
 * adsReady when an ad loads. When an ad closes, the listener clears adsReady, requests the next ad
 * and calls the native closed hook. showInterstitial runs on the UI thread, shows the ad only if
 * one is loaded and otherwise only logs, so onCreate must come first to set the activity it posts
 * to.
 */
package com.cyvalix.waterme.ads.admob;

import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.cyvalix.waterme.WaterMe;
import com.cyvalix.waterme.ads.AdsManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdMobManager {

    private static final String TAG = "AdMobManager";
    private final String INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    final private static AdMobManager instance = new AdMobManager();
    private Cocos2dxActivity mActivity = null;


    public InterstitialAd interstitialAd = null;
    FrameLayout mFrameLayout;
    /**
     * Exposed through interstitialAdIsReady; it turns true on load and false on close only, so a
     * failed load leaves it unchanged.
     */
    protected boolean adsReady = false;


    public AdListener adInterstitialListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            Log.d(TAG, "onAdLoaded interstitialAd");
            adsReady = true;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.d(TAG, "onAdFailedToLoad interstitialAd" + errorCode);
        }

        @Override
        public void onAdOpened() {
            Log.d(TAG, "onAdOpened interstitialAd");
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "onAdClosed interstitialAd");
            adsReady = false;
            // Loading the next ad right after a close lets a later show find one ready.
            requestInterstitial();
            //Notify the native side
            AdsManager.nativeOnAdClosed();
        }
    };

    public static AdMobManager getInstance() {
        return instance;
    }

    public void onCreate(WaterMe activity, FrameLayout layout) {
        Log.d(TAG, "init");
        mActivity = activity;
        mFrameLayout = layout;

        // The guard keeps a single ad object across repeated onCreate calls; later calls only
        // rebind the activity and layout and request again.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(mActivity);
            interstitialAd.setAdUnitId(INTERSTITIAL_ID);
            interstitialAd.setAdListener(adInterstitialListener);
        }
        requestInterstitial();
    }


    public void onStart() {
    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    private void requestInterstitial() {

        // No new request is made while an ad is already loaded.
        if (!interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            Log.d(TAG, "interstitialAd loading");
            interstitialAd.loadAd(adRequest);
        }

    }

    public boolean interstitialAdIsReady() {
        return adsReady;
    }


    public void showInterstitial() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Start loading if no ad is loaded yet
                requestInterstitial();

                if (interstitialAd != null) {

                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.d(TAG, "showInterstitial notload");
                    }
                } else {
                    Log.d(TAG, "Interstitial null");
                }
            }
        });
    }


}
