/*
 * Stand-in for Play Games, the achievements service: unlock and increment log what they are
 * given; getAchievementsIntent gives the Intent of the achievements screen.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final class Achievements {
        private static final String TAG = "Games.Achievements";

        public static void unlock(GoogleApiClient client, String id) {
            // Never checks the client, unlike Play Games, which needs a connected client.
            Log.d(TAG, "unlock " + id);
        }

        public static void increment(GoogleApiClient client, String id, int numSteps) {
            Log.d(TAG, "increment " + id + " by " + numSteps);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
