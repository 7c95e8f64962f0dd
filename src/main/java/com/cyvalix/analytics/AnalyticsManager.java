/*
 * Fans analytics calls out to a list of backend controllers. init fills that list once, with a
 * Firebase controller followed by a Flurry one. create makes a single shared instance, which the
 * static share* entry points use, and those entry points do nothing until create has succeeded.
 * Each instance method moves onto the stored activity's UI thread and calls the same method on
 * every controller in list order. Event parameters arrive as a JSON object string and become a
 * Bundle of strings before they reach the controllers.
 */
package com.cyvalix.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsManager {

    /**
     * Shared instance set by create; it stays null until then, so every share* call before create
     * is dropped.
     */
    private static AnalyticsManager mAnalyticManager = null;

    /**
     * Only init sets this, and only with a non-null activity; while it is null, each instance
     * method drops its call without queuing it.
     */
    private Activity mAppActivity = null;

    /**
     * Calls reach controllers in insertion order, so Firebase always sees a call before Flurry
     * does.
     */
    List<AnalyticController> mAnalyticControllers;

    public static JSONObject toJsonObject(String jsonString) throws JSONException {
        return new JSONObject(jsonString);
    }

    public static Bundle jsonStringToBundle(String jsonString) {
        // Text that is not valid JSON yields null instead of an exception; Flurry's bundleToMap
        // turns that null into an empty map.
        try {
            return jsonToBundle(toJsonObject(jsonString));
        } catch (JSONException e) {

        }
        return null;
    }

    public static Bundle jsonToBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> iter = json.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            // getString coerces non-string values to text, so {"level":3} becomes key "level" with
            // the string "3". The Bundle therefore holds only strings.
            bundle.putString(key, json.getString(key));
        }
        return bundle;
    }

    static public void shareSetScreenName(String name) {
        if (mAnalyticManager != null) {
            mAnalyticManager.setCurrentScreenName(name);
        }
    }

    static public void shareLogEvent(String name) {
        if (mAnalyticManager != null) {
            mAnalyticManager.logEvent(name);
        }
    }

    static public void shareLogEventWithParams(String name, String params) {
        Log.d("Log Event Params:", "JAVA_NAJA_" + name + ":" + params);
        if (mAnalyticManager != null) {
            mAnalyticManager.logEvent(name, params);
        }
    }

    static public void shareSetUserProperty(String name, String property) {
        if (mAnalyticManager != null) {
            mAnalyticManager.setUserProperty(name, property);
        }
    }
    
    static public void shareLogPayment(String productName, int quantity, double price) {
        if (mAnalyticManager != null) {
            mAnalyticManager.logPayment(productName, quantity, price);
        }
    }

    static public AnalyticsManager getInstance() {
        return mAnalyticManager;
    }

    /**
     * Only the first call builds an instance; any later call returns null. keys must be non-null
     * because init reads from it. init fails only for a null activity.
     */
    static public AnalyticsManager create(Activity activity, Map<String, String> keys) {
        if (mAnalyticManager == null) {
            mAnalyticManager = new AnalyticsManager();
            if (!mAnalyticManager.init(activity, keys)) {
                return null;
            } else {
                return mAnalyticManager;
            }
        }
        return null;
    }

    public AnalyticsManager() {
        mAnalyticControllers = new ArrayList<AnalyticController>();
    }

    public void logEvent(final String event) {
        if (mAppActivity != null) {
            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // posts it. A caller on another thread returns before the controllers see the event.
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (AnalyticController controller : mAnalyticControllers) {
                        controller.logEvent(event);
                    }
                }
            });
        }
    }

    public void logEvent(final String event, final String params) {
        if (mAppActivity != null) {
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (AnalyticController controller : mAnalyticControllers) {
                        // Parsing happens inside the loop, so each controller receives its own
                        // freshly built Bundle.
                        controller.logEvent(event, jsonStringToBundle(params));
                    }
                }
            });
        }
    }

    public void setCurrentScreenName(final String name) {
        if (mAppActivity != null) {
            mAppActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (AnalyticController controller : mAnalyticControllers) {
                        controller.setCurrentScreenName(name);
                    }
                }
            });
        }
    }

    public void setUserProperty(final String name, final String property) {
        if (mAppActivity != null) {
            mAppActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
                	for (AnalyticController controller : mAnalyticControllers) {
                    	controller.setUserProperty(name, property);
                	}
				}
            });
        }
    }

    public boolean init(Activity activity, Map<String, String> keys) {

        if (activity != null) {
            mAppActivity = activity;
            mAnalyticControllers.add(FirebaseAnalyticController.create(activity));
            // If keys has no "flurry" entry, null is passed as the key to
            // FlurryAnalyticController.create.
            String flurrykey = keys.get(FlurryAnalyticController.FLURRY_KEY);
            mAnalyticControllers.add(FlurryAnalyticController.create(activity, flurrykey));

            return true;
        } else {
            return false;
        }

    }
    
    public void logPayment(final String productName, final int quantity, final double price) {
    	if (mAppActivity != null) {
            mAppActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
                	for (AnalyticController controller : mAnalyticControllers) {
                    	controller.logPayment(productName, quantity, price);
                	}
				}
            });
        }
    }
}
