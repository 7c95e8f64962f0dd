/*
 * Declares the contract for an app helper plugin: turning debug logging on or off, posting data in
 * the background, and reporting version strings, the device id and network reachability.
 */
package org.cocos2dx.plugin;

/**
 * App Helper Plugin Interface
 */
public interface InterfaceAppHelper {
	/**
	 * Type tag that sets this plugin kind apart from others, such as the 0x0007 used by
	 * InterfaceLocalize.
	 */
	public static int PluginType = 0x0008;
	
	/**
	 * set debug mode
	 * @param isDebug if set with YES will display log with debug level otherwise display nothing
	 */
	public void setDebugMode(boolean isDebug);
	
	/**
	 * post data to server asynchronize
	 */
	public void postAsync();
	
	/**
	 * get app version code as string
	 * @return app version code
	 */
	public String getAppVersionCode();
	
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

	/**
	 * get app version name
	 * @return app version name code
	 */
	public String getAppVersionName();
	
	/**
	 * get current device id
	 * @return device id
	 */
	public String getDeviceId();
	
	/**
	 * check if current network is available
	 * @return network status: true if available
	 */
	public boolean isReachable();
}
