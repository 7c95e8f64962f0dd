/*
 * Sends analytics to two SDKs, Flurry and Google Analytics, through one shared instance. onCreate
 * reads each SDK id from the map by its key, starts a Flurry session and keeps a Google tracker in
 * a static field. logAnalyticsEvent then reports each event to both SDKs, so onCreate must run
 * before any event is logged. onStop ends the Flurry session.
 */
package com.cyvalix.waterme;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class AnalyticsManager {
    public static final String GOOGLE_ANALYTICS_KEY = "ga";
    public static final String FLURRY_KEY = "flurry";

    private static final String TAG = "AnalyticsManager";
    final private static AnalyticsManager instance = new AnalyticsManager();
    private static GoogleAnalytics googleAnalytics;
    private static Tracker googleTracker;

    public void initializedFlurry(Context context, String flurryAPIKey) {
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(context, flurryAPIKey);
    }


    /*************************ANALYTICS**********************************/

    public void onCreate(Context context, Map<String, String> analyticMapId) {


        // Map.get gives null when the "flurry" key is absent, and that null is passed on to the
        // session start as is.
        String sdkID = analyticMapId.get(FLURRY_KEY);
        FlurryAgent.onStartSession(context, sdkID);
        Log.d(TAG, "Flurry " + sdkID);
        googleAnalytics = GoogleAnalytics.getInstance(context);

        sdkID = analyticMapId.get(GOOGLE_ANALYTICS_KEY);
        // The tracker is static and replaced on every onCreate, so later events go to the most
        // recently built tracker.
        googleTracker = googleAnalytics.newTracker(sdkID);
        Log.d(TAG, "Google Analytics " + sdkID);
    }


    public void onStart() {
    }

    public void onStop(Context context) {
        FlurryAgent.onEndSession(context);
    }

    public static AnalyticsManager getInstance() {
        return instance;
    }


    public void logAnalyticsEvent(String event, Map<String, String> params) {
        FlurryAgent.logEvent(event, params);
        // Google hits always use category "UI", the event name as action and no label; the params
        // map reaches only Flurry.
        googleTracker.send(new HitBuilders.EventBuilder().setCategory("UI").setAction(event).setLabel(null).build());

    }


}
