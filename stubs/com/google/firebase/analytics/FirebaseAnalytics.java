/*
 * Stand-in for Firebase Analytics, the analytics service: it logs what it is given under the tag
 * "FirebaseAnalytics" instead of sending it.
 */
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics sInstance = null;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "logEvent " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty " + name + "=" + value);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        // Checks no thread, unlike Firebase, which acts only on setCurrentScreen calls made on the
        // main thread.
        Log.d(TAG, "setCurrentScreen " + screenName + " " + screenClassOverride + " on " + activity.getLocalClassName());
    }
}
