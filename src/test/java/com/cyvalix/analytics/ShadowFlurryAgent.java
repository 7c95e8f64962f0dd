/*
 * Replaces the Flurry SDK's static calls under Robolectric. Each call is recorded as one line of
 * text in a shared list, in call order; the tests compare and clear that list themselves.
 */
package com.cyvalix.analytics;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Records what reaches the Flurry SDK, in place of sending it.
 */
@Implements(FlurryAgent.class)
public class ShadowFlurryAgent {
    public static final List<String> calls = new ArrayList<String>();

    @Implementation
    public static FlurryEventRecordStatus logEvent(String event) {
        calls.add("logEvent " + event);
        return null;
    }

    @Implementation
    public static FlurryEventRecordStatus logEvent(String event, Map<String, String> params) {
        // Copying into a TreeMap sorts the keys, so the recorded text doesn't depend on the map's
        // iteration order; level and stars always print as {level=3, stars=2}.
        calls.add("logEvent " + event + " " + new TreeMap<String, String>(params));
        return null;
    }

    @Implementation
    public static FlurryEventRecordStatus logPayment(String name, String id, int quantity, double price,
            String currency, String transactionId, Map<String, String> params) {
        // Currency and transaction ID are quoted so that empty strings still show, as ''.
        calls.add("logPayment " + name + " " + id + " " + quantity + " " + price + " '" + currency + "' '"
                + transactionId + "' " + params);
        return null;
    }

    @Implements(FlurryAgent.UserProperties.class)
    public static class ShadowUserProperties {
        @Implementation
        public static void set(String name, String value) {
            calls.add("UserProperties.set " + name + "=" + value);
        }
    }
}
