/*
 * Stand-in for Google Play services' API client, the sign-in service: connect() signs the player
 * in at once, disconnect() signs out.
 */
package com.google.android.gms.common.api;

import android.util.Log;

public class GoogleApiClient {
    private static final String TAG = "GoogleApiClient";
    private boolean mConnected = false;

    public void connect() {
        // Connects at once, unlike Play services, where connect() is asynchronous.
        mConnected = true;
        Log.d(TAG, "connected");
    }

    public void disconnect() {
        mConnected = false;
        Log.d(TAG, "disconnected");
    }

    public boolean isConnected() {
        return mConnected;
    }
}
