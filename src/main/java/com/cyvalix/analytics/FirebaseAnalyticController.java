/*
 * Sends analytics to Firebase Analytics through the controller interface the manager fans out to.
 * create returns an instance only when init obtains a FirebaseAnalytics object for the activity,
 * and returns null otherwise. The activity is kept so that screen names can be attached to it.
 * Events, user properties, screen names and payments each map onto one Firebase call.
 */
package com.cyvalix.analytics;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticController implements AnalyticController {

    private FirebaseAnalytics mFirebaseAnalytics = null;
    private Activity mAppActivity = null;

    static public FirebaseAnalyticController create(Activity activity) {
        FirebaseAnalyticController controller = new FirebaseAnalyticController();
        if (controller.init(activity)) {
            return controller;
        } else {
            return null;
        }
    }

    public boolean init(Activity activity) {
        if (activity != null) {
            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            // Only on success are both fields set and true returned; a null activity or instance
            // leaves mAppActivity null and returns false.
            if (mFirebaseAnalytics != null) {
                mAppActivity = activity;
                Log.d("Firebase Analytics", "Initialized");
                return true;
            } else {
                Log.d("Firebase Analytics", "Initialize failure!!!");
            }
        }
        return false;
    }

    @Override
    public void setUserProperty(String name, String property) {
        mFirebaseAnalytics.setUserProperty(name, property);
    }

    @Override
    public void setCurrentScreenName(String name) {
        mFirebaseAnalytics.setCurrentScreen(mAppActivity, name, null);
    }

    @Override
    public void logEvent(String event) {
        if (mFirebaseAnalytics != null) {
            // An event without parameters is still sent, with an empty Bundle.
            Bundle params = new Bundle();
            Log.d("Firebase Analytics", "Event:" + event +" sent");
            mFirebaseAnalytics.logEvent(event, params);
        } else {
            Log.d("Firebase Analytics", "Not Initialized");
        }

    }

    @Override
    public void logEvent(String event, Bundle params) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(event, params);
        }
        // The log line is written after the send attempt, whether or not the instance exists.
        Log.d("Firebase Analytics", (mFirebaseAnalytics != null) ? "Event:" + event +" sent" : "Not Initialized");
    }

    @Override
    public void logPayment(String productName, int quantity, double price) {
        if (mFirebaseAnalytics != null) {
            Bundle params = new Bundle();
            // Example: ("gems", 2, 0.99) logs the event "Payment" with item_id "gems", quantity 2
            // and price 0.99.
            params.putString("item_id", productName);
            params.putInt("quantity", quantity);
            params.putDouble("price", price);

            mFirebaseAnalytics.logEvent("Payment", params);
        } else {
        	Log.d("Firebase Analytics", "Not Initialized");
        }
    }
}
