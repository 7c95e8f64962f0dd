/*
 * Checks PlayServiceManager's static bridge calls against the activity launched before each test.
 * Play Games calls are observed through what is logged under the Games.Achievements tag. The calls
 * take effect on the main looper, so each step runs the looper before checking.
 */
package com.cyvalix.waterme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayServiceManagerTest {
    private WaterMe app;

    @Before
    public void launch() {
        app = Robolectric.setupActivity(WaterMe.class);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String achievementsLog() {
        String log = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Games.Achievements")) {
            // Joins the logged lines with a semicolon after each, so no calls gives the empty
            // string.
            log += item.msg + ";";
        }
        return log;
    }

    @Test
    public void signsInAndOut() {
        assertFalse(PlayServiceManager.isSignedIn());
        PlayServiceManager.gameServicesSignIn();
        idle();
        assertTrue(PlayServiceManager.isSignedIn());
        PlayServiceManager.gameServicesSignOut();
        idle();
        assertFalse(PlayServiceManager.isSignedIn());
    }

    @Test
    public void signedInAchievementsReachPlayGames() {
        // Signs in first, so the calls below go straight to Play Games rather than raising an
        // alert.
        PlayServiceManager.gameServicesSignIn();
        // Any string resource serves as an achievement id: app_name holds "WaterMe".
        PlayServiceManager.unlockAchievement("app_name");
        PlayServiceManager.unlockAchievement("first_sprout");
        PlayServiceManager.incrementAchievement("water_100_plants", 3);
        PlayServiceManager.showAchievements();
        idle();

        // first_sprout, which has no string resource, is sent unchanged.
        assertEquals("unlock WaterMe;unlock first_sprout;increment water_100_plants by 3;", achievementsLog());
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started.intent.getAction());
        assertEquals(10000, started.requestCode);
    }

    @Test
    public void signedOutAchievementsAlertOrSignIn() {
        PlayServiceManager.unlockAchievement("first_sprout");
        PlayServiceManager.incrementAchievement("water_100_plants", 3);
        idle();
        // While signed out, nothing reaches Play Games. The latest alert is the one from the
        // increment, naming the step count and the achievement.
        assertEquals("", achievementsLog());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sign in to add 3 steps to achievement water_100_plants.",
                shadowOf(alert).getMessage().toString());

        // While signed out, showing achievements signs in instead of opening the list.
        PlayServiceManager.showAchievements();
        idle();
        assertNull(shadowOf(app).getNextStartedActivityForResult());
        assertTrue(PlayServiceManager.isSignedIn());
    }
}
