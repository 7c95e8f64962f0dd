/*
 * Checks that each AnalyticsManager share call reaches both analytics services. Firebase is
 * observed through the lines it logs under the FirebaseAnalytics tag, and Flurry through the calls
 * ShadowFlurryAgent records. Each test starts from a fresh manager and a freshly launched
 * activity, with logs and recorded calls emptied. Tests read the services only after running the
 * main looper.
 */
package com.cyvalix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvalix.waterme.WaterMe;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowFlurryAgent.class, ShadowFlurryAgent.ShadowUserProperties.class})
public class AnalyticsManagerTest {
    private WaterMe app;

    /** The instance is process-wide: this makes it as a fresh process has it. */
    private static void dropInstance() throws Exception {
        // The manager is kept in a static field named mAnalyticManager. Clearing it lets the next
        // WaterMe.onCreate build a new manager bound to the new activity, since create keeps any
        // existing instance.
        Field instance = AnalyticsManager.class.getDeclaredField("mAnalyticManager");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void launch() throws Exception {
        dropInstance();
        app = Robolectric.setupActivity(WaterMe.class);
        // Cleared after setup so that only what the test itself sends is counted.
        ShadowLog.clear();
        ShadowFlurryAgent.calls.clear();
    }

    private static List<String> firebase() {
        // The manager's calls reach the services only once the main looper runs. Tests therefore
        // call this before reading ShadowFlurryAgent.calls too.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void eventReachesBoth() {
        AnalyticsManager.shareLogEvent("level_start");
        assertEquals(Arrays.asList("logEvent level_start Bundle[{}]"), firebase());
        assertEquals(Arrays.asList("logEvent level_start"), ShadowFlurryAgent.calls);
    }

    @Test
    public void eventWithParamsReachesBothAsStrings() {
        AnalyticsManager.shareLogEventWithParams("level_end", "{\"level\":3,\"stars\":\"2\"}");
        String sent = firebase().get(0);
        assertTrue(sent, sent.startsWith("logEvent level_end") && sent.contains("level=3") && sent.contains("stars=2"));
        // For Flurry, the JSON number 3 and the string "2" both arrive as strings, printed in key
        // order.
        assertEquals(Arrays.asList("logEvent level_end {level=3, stars=2}"), ShadowFlurryAgent.calls);
    }

    @Test
    public void eventWithInvalidParamsReachesBothWithoutParams() {
        AnalyticsManager.shareLogEventWithParams("level_end", "not json");
        // Unparsable JSON is not an error: Firebase gets the event with a null bundle, and Flurry
        // gets it with an empty map.
        assertEquals(Arrays.asList("logEvent level_end null"), firebase());
        assertEquals(Arrays.asList("logEvent level_end {}"), ShadowFlurryAgent.calls);
    }

    @Test
    public void screenViewReachesBoth() {
        AnalyticsManager.shareSetScreenName("Menu");
        // Firebase gets the name as the current screen with a null class name. Flurry instead gets
        // an event named after the screen with _Viewed appended.
        assertEquals(Arrays.asList("setCurrentScreen Menu null on WaterMe"), firebase());
        assertEquals(Arrays.asList("logEvent Menu_Viewed"), ShadowFlurryAgent.calls);
    }

    @Test
    public void userPropertyReachesBoth() {
        AnalyticsManager.shareSetUserProperty("tier", "gold");
        assertEquals(Arrays.asList("setUserProperty tier=gold"), firebase());
        // Flurry gets the property twice: once set on the user, and once as a userProperty event
        // carrying it.
        assertEquals(Arrays.asList("UserProperties.set tier=gold", "logEvent userProperty {tier=gold}"),
                ShadowFlurryAgent.calls);
    }

    @Test
    public void paymentReachesBoth() {
        AnalyticsManager.shareLogPayment("gems_100", 2, 1.99);
        String sent = firebase().get(0);
        assertTrue(sent, sent.startsWith("logEvent Payment") && sent.contains("item_id=gems_100")
                && sent.contains("quantity=2") && sent.contains("price=1.99"));
        // Flurry's payment is named Purchased, with the product as its id, empty currency and
        // transaction strings, and no parameters.
        assertEquals(Arrays.asList("logPayment Purchased gems_100 2 1.99 '' '' {}"), ShadowFlurryAgent.calls);
    }

    @Test
    public void callsBeforeCreateAreDroppedAndASecondCreateKeepsTheFirst() throws Exception {
        AnalyticsManager first = AnalyticsManager.getInstance();
        // A second create returns null and leaves the first instance in place.
        assertNull(AnalyticsManager.create(app, new HashMap<String, String>()));
        assertSame(first, AnalyticsManager.getInstance());

        dropInstance();
        // With no instance, every share call is dropped without throwing, and nothing reaches
        // either service.
        AnalyticsManager.shareLogEvent("dropped");
        AnalyticsManager.shareLogEventWithParams("dropped", "{}");
        AnalyticsManager.shareSetScreenName("dropped");
        AnalyticsManager.shareSetUserProperty("dropped", "x");
        AnalyticsManager.shareLogPayment("dropped", 1, 1.0);
        assertTrue(firebase().isEmpty());
        assertTrue(ShadowFlurryAgent.calls.isEmpty());
    }
}
