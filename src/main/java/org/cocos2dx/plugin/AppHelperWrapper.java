/*
 * Reports an app-helper plug-in's events to the game's native code, naming the plug-in by its
 * fully qualified class name; the native methods are bound through JNI.
 */
package org.cocos2dx.plugin;

/**
 * Tells the game's native side of the app-helper plug-in's events, by the plug-in's class name.
 */
public class AppHelperWrapper {
	public static void onAsyncPerformed(InterfaceAppHelper plugin) {
		nativeOnAsyncPerformed(plugin.getClass().getName());
	}

	public static void onAppBecome(InterfaceAppHelper plugin) {
		nativeOnAppBecome(plugin.getClass().getName());
	}

	native static public void nativeOnAsyncPerformed(String pluginName);

	native static public void nativeOnAppBecome(String pluginName);
}
