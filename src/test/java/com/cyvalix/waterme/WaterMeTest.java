/*
 * One launch through setup shows the work onCreate starts: an interstitial already loaded, the
 * activity handed to PluginWrapper, and the rating dialog's launch count at 1.
 */
package com.cyvalix.waterme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvalix.waterme.ads.admob.AdMobManager;

import org.cocos2dx.plugin.PluginWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WaterMeTest {
    @Test
    public void launchSetsThePartsGoing() {
        WaterMe activity = Robolectric.setupActivity(WaterMe.class);

        assertTrue(AdMobManager.getInstance().interstitialAdIsReady());
        assertSame(activity, PluginWrapper.getActivity());
        assertEquals(1, activity.getSharedPreferences("com.cyvalix.waterme.ratedialog", Context.MODE_PRIVATE)
                .getLong("launch_count", 0));
    }
}
