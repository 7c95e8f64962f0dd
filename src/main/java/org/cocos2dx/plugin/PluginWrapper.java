/*
 * Keeps one activity and one ordered list of listeners in static fields shared by the whole
 * process. Each activity callback goes to every listener in the order the listeners were added.
 * init must run before isReachable, which dereferences the stored activity.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the game's activity for the plug-ins and hands each of its lifecycle calls on to them.
 */
public class PluginWrapper {
	private static Activity sActivity = null;
	/**
	 * Listeners are never removed. A listener added twice hears each event twice, and listeners
	 * added under an earlier activity keep hearing the events of later ones.
	 */
	private static final List<PluginListener> sListeners = new ArrayList<PluginListener>();

	public static void init(Activity activity) {
		sActivity = activity;
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static void addListener(PluginListener listener) {
		sListeners.add(listener);
	}

	/**
	 * True when a network is connected.
	 */
	public static boolean isReachable() {
		// Throws NullPointerException if init has not run yet.
		ConnectivityManager manager = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Every listener sees the result; true when one of them handled it.
	 */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Uses |= rather than || so that every listener runs even after one returns true. For
		// example, with answers true then false, both listeners are called and the result is true.
		boolean handled = false;
		for (PluginListener listener : sListeners) {
			handled |= listener.onActivityResult(requestCode, resultCode, data);
		}
		return handled;
	}

	public static void onStart() {
		for (PluginListener listener : sListeners) {
			listener.onStart();
		}
	}

	public static void onPause() {
		for (PluginListener listener : sListeners) {
			listener.onPause();
		}
	}

	public static void onResume() {
		for (PluginListener listener : sListeners) {
			listener.onResume();
		}
	}

	public static void onStop() {
		for (PluginListener listener : sListeners) {
			listener.onStop();
		}
	}

	public static void onDestroy() {
		for (PluginListener listener : sListeners) {
			listener.onDestroy();
		}
	}

	public static void onSaveInstanceState(Bundle outState) {
		for (PluginListener listener : sListeners) {
			listener.onSaveInstanceState(outState);
		}
	}
}
