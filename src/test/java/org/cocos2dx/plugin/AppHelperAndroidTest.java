/*
 * Checks the app-helper plug-in as the engine uses it: created by class name, then asked for app
 * facts and network state, and to run a background task. Its reports to native code are recorded
 * by ShadowAppHelperWrapper. The plug-in exists before the activity is built, and tests use
 * waitForAsyncTasks to wait for its background work.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.provider.Settings;

import com.cyvalix.waterme.WaterMe;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppHelperAndroidTest {
	private ActivityController<WaterMe> controller;
	private InterfaceAppHelper plugin;

	@Before
	public void launch() throws Exception {
		ShadowAppHelperWrapper.events.clear();
		// As the game engine's plug-in loader does, by name.
		plugin = (InterfaceAppHelper) Class.forName("org.cocos2dx.plugin.AppHelperAndroid").newInstance();
		controller = Robolectric.buildActivity(WaterMe.class).setup();
	}

	/** AsyncTasks run one after another: once this one has run, those before it have too. */
	private static void waitForAsyncTasks() throws Exception {
		// The 10-second bound makes a stuck queue fail the test with a TimeoutException instead of
		// hanging it.
		FutureTask<Void> after = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void answersTheAppFacts() {
		assertEquals("1.0", plugin.getAppVersionName());
		assertEquals("1", plugin.getAppVersionCode());
		assertEquals("2.10", plugin.getSDKVersion());
		assertEquals("0.2.0", plugin.getPluginVersion());
		// The device id is read from the ANDROID_ID secure setting, so setting it here decides the
		// answer.
		Settings.Secure.putString(controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", plugin.getDeviceId());
	}

	@Test
	public void isReachableOnlyWithAConnectedNetwork() {
		assertTrue(plugin.isReachable());
		ConnectivityManager manager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric starts with a connected network; with no active network info the answer is
		// false.
		shadowOf(manager).setActiveNetworkInfo(null);
		assertFalse(plugin.isReachable());
	}

	@Test
	public void postAsyncTellsTheNativeSideFromABackgroundThread() throws Exception {
		plugin.setDebugMode(false);
		plugin.postAsync();
		waitForAsyncTasks();
		assertTrue(ShadowLog.getLogsForTag("AppHelperAndroid").isEmpty());
		assertEquals(1, ShadowAppHelperWrapper.events.size());
		String event = ShadowAppHelperWrapper.events.get(0);
		assertTrue(event, event.startsWith("asyncPerformed org.cocos2dx.plugin.AppHelperAndroid on "));
		// The event names a thread other than the test's, so native code was told from the
		// background.
		assertNotEquals("asyncPerformed org.cocos2dx.plugin.AppHelperAndroid on " + Thread.currentThread().getName(), event);

		plugin.setDebugMode(true);
		plugin.postAsync();
		waitForAsyncTasks();
		// Debug mode adds a log line on entering the background work; the test then switches it
		// off again.
		assertEquals("Enter doInBackground", ShadowLog.getLogsForTag("AppHelperAndroid").get(0).msg);
		plugin.setDebugMode(false);
	}

	@Test
	public void tellsTheNativeSideWhenTheAppComesBackNotAtFirstStart() {
		// The first start reports nothing; only a return after stop does.
		assertTrue(ShadowAppHelperWrapper.events.isEmpty());
		controller.pause().stop();
		controller.restart().resume();
		// Every plug-in made in this process hears it, this one among them.
		assertEquals(Collections.singleton("appBecome org.cocos2dx.plugin.AppHelperAndroid"),
				new HashSet<String>(ShadowAppHelperWrapper.events));
	}
}
