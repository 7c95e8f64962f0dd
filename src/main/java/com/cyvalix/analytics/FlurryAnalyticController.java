package com.cyvalix.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.flurry.android.FlurryAgent;

public class FlurryAnalyticController implements AnalyticController {
    static public final String FLURRY_KEY = "flurry";
    final String _LOG_TAG = "Flurry Controller";

    static public FlurryAnalyticController create(Activity activity, String key) {
        FlurryAnalyticController controller = new FlurryAnalyticController();
        if (controller.init(activity, key)) {
            return controller;
        } else {
            return null;
        }
    }

    /**
     * Bundle.getString yields null for non-string values. Bundles built by jsonToBundle hold only
     * strings, so no values are lost there. A null bundle (parameters that were not valid JSON)
     * gives an empty map.
     */
    public static Map<String, String> bundleToMap(Bundle bundle) {
        Map<String, String> map = new HashMap<String, String>();
        if (bundle == null) {
            return map;
        }

        for (String key : bundle.keySet()) {
            map.put(key, bundle.getString(key));
        }

        return map;
    }

    /**
     * Always returns true, so create() never returns null. "Starting" is logged only after the
     * application-context call and is this controller's first event.
     */
    public boolean init(Activity activity, String key) {
        // Configure and start the Flurry agent
        FlurryAgent.Builder config = new FlurryAgent.Builder();
        config.withCaptureUncaughtExceptions(true);
        config.withLogEnabled(false);
        config.withContinueSessionMillis(10000L);
        config.withLogLevel(Log.DEBUG);
        config.build(activity, key);

        Log.d(_LOG_TAG, "Initialized");
        Log.d(_LOG_TAG, FlurryAgent.isSessionActive() ? "Session Active" : "Session Inactive");

        FlurryAgent.onStartSession(activity.getApplicationContext());
        logEvent("Starting");

        return true;
    }

    @Override
    public void logEvent(String event) {
        FlurryAgent.logEvent(event);
        Log.d("Flurry Log Event:", event);
    }

    @Override
    public void logEvent(String event, Bundle params) {
        FlurryAgent.logEvent(event, bundleToMap(params));
    }

    @Override
    public void logPayment(String productName, int quantity, double price) {
        Log.d("Flurry Log Payment:", "productName:"+productName+" quantity:"+quantity+" price:"+price);
        // Only the product, quantity and price carry data. The remaining arguments are empty
        // strings and an empty map.
        FlurryAgent.logPayment("Purchased", productName, quantity, price, "", "", new HashMap<String, String>());
    }

    @Override
    public void setCurrentScreenName(String name) {
        // Screens are logged as plain events, for example "Menu" becomes "Menu_Viewed".
        logEvent(name+"_Viewed");
    }

    @Override
    public void setUserProperty(String name, String property) {
        // The property is sent twice: once through FlurryAgent.UserProperties.set and once as a
        // "userProperty" event carrying a one-entry map.
        FlurryAgent.UserProperties.set(name, property);

        HashMap<String, String> map = new HashMap<String, String>();
        map.put(name, property);
        FlurryAgent.logEvent("userProperty", map);
    }
}
