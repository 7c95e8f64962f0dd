/*
 * Replaces AdsManager's native callback, counting each closed ad in a static counter that tests
 * read as a difference rather than reset.
 */
package com.cyvalix.waterme.ads;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the game's native side for AdsManager: counts the closed ads that it is told of.
 */
@Implements(AdsManager.class)
public class ShadowAdsManager {
    public static int adsClosed = 0;

    @Implementation
    public static void nativeOnAdClosed() {
        adsClosed++;
    }
}
