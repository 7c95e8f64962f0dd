/*
 * Starts the game's Java services when the activity is created, then passes each lifecycle
 * callback on to the plug-ins and the ad manager. PluginWrapper must receive the activity before
 * anything else runs, because plug-ins read it from there. Analytics gets its service keys by
 * name, ads get the engine's frame layout, and the rating dialog counts the launch. The Google
 * Play Games connection is owned here and is reached through the sign-in methods.
 */
package com.cyvalix.waterme;

import android.content.Intent;
import android.os.Bundle;

import com.cyvalix.analytics.AnalyticsManager;
import com.cyvalix.analytics.FlurryAnalyticController;
import com.cyvalix.ratingdialog.RatingDialog;
import com.cyvalix.waterme.ads.admob.AdMobManager;
import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.plugin.PluginWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's activity: sets the Java services going and hands its lifecycle on to them.
 */
public class WaterMe extends Cocos2dxActivity {
    private static final String FLURRY_API_KEY = "XXXXXXXXXXXXXXXXXXXX";

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first: PluginWrapper.getActivity and isReachable read the stored
        // activity, and it is null until this call.
        PluginWrapper.init(this);
        mGoogleApiClient = new GoogleApiClient();
        PlayServiceManager.configure(this);

        // AnalyticsManager.create takes the service keys by name. If an instance already exists,
        // create returns null and keeps the first one, as AnalyticsManagerTest shows.
        Map<String, String> keys = new HashMap<String, String>();
        keys.put(FlurryAnalyticController.FLURRY_KEY, FLURRY_API_KEY);
        AnalyticsManager.create(this, keys);

        // The first interstitial starts loading here, so one is ready right after launch, as
        // WaterMeTest checks.
        AdMobManager.getInstance().onCreate(this, mFrameLayout);
        // Each launch adds one to the stored launch count. This one-argument form sends high
        // ratings to the Google Play page, as RatingDialogTest shows.
        RatingDialog.appLaunched(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PluginWrapper.onStart();
        AdMobManager.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PluginWrapper.onResume();
    }

    @Override
    protected void onPause() {
        // On the way down, plug-ins hear the event before the activity's own callback, the reverse
        // of the order in onStart and onResume.
        PluginWrapper.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        PluginWrapper.onStop();
        AdMobManager.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        PluginWrapper.onDestroy();
        AdMobManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity's own handling runs only when no plug-in claimed the result.
        if (!PluginWrapper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PluginWrapper.onSaveInstanceState(outState);
    }

    /**
     * These three methods use the client made in onCreate; if called before it, they throw
     * NullPointerException.
     */
    public boolean getSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    public void signInGooglePlay() {
        mGoogleApiClient.connect();
    }

    public void signOutGooglePlay() {
        mGoogleApiClient.disconnect();
    }

    public GoogleApiClient getCustomApiClient() {
        return mGoogleApiClient;
    }
}
