/*
 * Checks AdMobManager's interstitial cycle under a launched WaterMe. Showing a loaded ad closes it
 * at once under Robolectric, reports the close to native code through ShadowAdsManager, and starts
 * loading the next ad, which is ready after the looper runs.
 */
package com.cyvalix.waterme.ads.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvalix.waterme.WaterMe;
import com.cyvalix.waterme.ads.ShadowAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdMobManagerTest {
    @Test
    public void showsTheLoadedAdThenTellsTheNativeSideAndLoadsTheNext() {
        Robolectric.setupActivity(WaterMe.class);
        AdMobManager ads = AdMobManager.getInstance();
        assertTrue(ads.interstitialAdIsReady());
        // The close counter is static and shared with other tests, so only its change is checked.
        int closed = ShadowAdsManager.adsClosed;

        ads.showInterstitial();
        assertEquals(closed + 1, ShadowAdsManager.adsClosed);
        assertFalse(ads.interstitialAdIsReady());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.interstitialAdIsReady());
    }

    @Test
    public void withNoAdLoadedShowStartsALoadAndShowsNothing() {
        Robolectric.setupActivity(WaterMe.class);
        AdMobManager ads = AdMobManager.getInstance();
        // Uses up the ad loaded at launch, so the next show finds none.
        ads.showInterstitial();
        int closed = ShadowAdsManager.adsClosed;
        ShadowLog.clear();

        ads.showInterstitial();
        assertEquals(closed, ShadowAdsManager.adsClosed);
        // With no ad loaded, nothing is shown or logged and no close is reported, but a new load
        // starts.
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.interstitialAdIsReady());
    }
}
