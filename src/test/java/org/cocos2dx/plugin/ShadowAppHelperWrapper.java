/*
 * Robolectric shadow that turns AppHelperWrapper's native callbacks into appends to one static
 * list, which tests read to check which events fired and in what order.
 */
package org.cocos2dx.plugin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the game's native side for AppHelperWrapper: records each event with the thread it came on.
 */
@Implements(AppHelperWrapper.class)
public class ShadowAppHelperWrapper {
	/**
	 * Static, so every test shares it, and nothing here clears it; copy-on-write lets callbacks on
	 * other threads append while a test reads it.
	 */
	public static final List<String> events = new CopyOnWriteArrayList<String>();

	@Implementation
	public static void nativeOnAsyncPerformed(String pluginName) {
		events.add("asyncPerformed " + pluginName + " on " + Thread.currentThread().getName());
	}

	@Implementation
	public static void nativeOnAppBecome(String pluginName) {
		events.add("appBecome " + pluginName);
	}
}
