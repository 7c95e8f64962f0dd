/*
 * Declares the native hook told when an interstitial closes.
 */
package com.cyvalix.waterme.ads;

public class AdsManager {
    native static public void nativeOnAdClosed();
}
