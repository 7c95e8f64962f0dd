/*
 * Declares the contract for a localization plugin: getting and setting the current language code,
 * looking up a string by key, and reporting the SDK and plugin versions.
 */
package org.cocos2dx.plugin;

/**
 * Localize Interface
 */
public interface InterfaceLocalize {
	/**
	 * Type tag for localization plugins, distinct from the 0x0008 used by InterfaceAppHelper.
	 */
	public static int PluginType = 0x0007;
	
	/**
	 * set debug mode
	 * @param isDebug if set with YES will display log with debug level otherwise display nothing
	 */
	public void setDebugMode(boolean isDebug);
	
	/**
	 * get current language code
	 * @return current language code
	 */
	public String getCurrentLanguageCode();
	
	/**
	 * set current language code
	 * @param code language code
	 */
	public void setCurrentLanguageCode(String code);
	
	/**
	 * get localized string
	 * @param key text key 
	 * @return language string
	 */
	public String getLocalizeString(String key);
	
	/**
	 * get plugin sdk version which this plugin used
	 * @return sdk version 
	 */
	public String getSDKVersion();

	/**
	 * get plugin version
	 * @return plugin version
	 */
	public String getPluginVersion();
	
}
