/*
 * A demonstration rather than an assertion test. It builds WaterMe through its full start-up under
 * Robolectric, then makes the same static Java calls the engine makes over JNI. After each step it
 * prints the log stream and the texts on screen. While signed out, an achievement increment shows
 * an alert; after sign-in, the unlock goes through, and ShadowAdsManager counts the interstitial's
 * close.
 */
package com.cyvalix.waterme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvalix.analytics.AnalyticsManager;
import com.cyvalix.waterme.ads.ShadowAdsManager;
import com.cyvalix.waterme.ads.admob.AdMobManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * Starts the app under Robolectric as a device would, then calls a few of the Java bridges as the
 * game engine does through JNI (ShadowAdsManager plays the native side), printing the log and the
 * texts on screen. Run it with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() {
        // Sends Robolectric's log to standard output so that the services' log lines print
        // alongside the rest.
        ShadowLog.stream = System.out;
        // Flurry reads /proc/<pid>/status: give it this process's own.
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        ActivityController<WaterMe> controller = Robolectric.buildActivity(WaterMe.class).setup();
        WaterMe app = controller.get();
        System.out.println(">> on screen: [" + texts(app.getWindow().getDecorView())
                + "] (the engine draws the game)");

        System.out.println(">> the game logs an event, adds steps to an achievement while signed out");
        AnalyticsManager.shareLogEvent("level_start");
        PlayServiceManager.incrementAchievement("water_100_plants", 3);
        // The bridge calls take effect on the main looper; running it makes them happen before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        System.out.println(">> on screen: [" + texts(alert.getWindow().getDecorView()) + "]");
        alert.dismiss();

        System.out.println(">> the game shows an interstitial, signs in and unlocks an achievement");
        AdMobManager.getInstance().showInterstitial();
        PlayServiceManager.gameServicesSignIn();
        PlayServiceManager.unlockAchievement("first_sprout");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(">> closed ads told to the native side: " + ShadowAdsManager.adsClosed
                + "; next ad ready: " + AdMobManager.getInstance().interstitialAdIsReady()
                + "; signed in: " + PlayServiceManager.isSignedIn());
        // Runs the activity's teardown: plug-ins get onPause, onStop and onDestroy, and the ad
        // manager gets onStop and onDestroy.
        controller.pause().stop().destroy();
    }

    private static String texts(View view) {
        // Collects every non-empty text in the view tree, depth first, each quoted and preceded by
        // a space. A button reading OK adds a space followed by "OK" in quotes; empty views add
        // nothing.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : " \"" + text + "\"";
        }
        String texts = "";
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts += texts(((ViewGroup) view).getChildAt(i));
            }
        }
        return texts;
    }
}
