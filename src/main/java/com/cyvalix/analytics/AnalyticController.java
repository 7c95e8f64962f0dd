/*
 * Declares the calls that one analytics service receives from AnalyticsManager: plain and
 * parameterised events, payments, screen names and user properties.
 */
package com.cyvalix.analytics;

import android.os.Bundle;

/**
 * One analytics service, as AnalyticsManager calls it on the UI thread.
 */
public interface AnalyticController {
    void logEvent(String event);

    void logEvent(String event, Bundle params);

    void logPayment(String productName, int quantity, double price);

    void setCurrentScreenName(String name);

    void setUserProperty(String name, String property);
}
