/*
 * Answers app-level queries for a plugin layer: version name and code, the Android ID, fixed SDK
 * and plugin version strings, and reachability. Most of these read from the activity held by
 * PluginWrapper. The constructor registers the instance as a lifecycle listener, and onStop and
 * onStart together detect a return from background, which they report through AppHelperWrapper.
 * postAsync runs AppHelperWrapper.onAsyncPerformed on a background thread. A static flag shared by
 * all instances switches debug logging.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

public class AppHelperAndroid implements InterfaceAppHelper, PluginListener {
	protected static String TAG = "AppHelperAndroid";
	/**
	 * Static, so setDebugMode on any instance switches LogD for all of them; it starts off.
	 */
	private static boolean isDebug = false;
	// ===========================================================
	// Fields
	// ===========================================================
	private boolean mIsAppBackground = false;
	// ===========================================================
	// Constructors
	// ===========================================================
	
	public AppHelperAndroid() {
		// Without this registration the lifecycle callbacks below would never be invoked.
		PluginWrapper.addListener(this);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	protected static void LogD(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	protected static void LogE(String msg, Exception e) {
		// Errors are logged whatever the debug flag says.
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	private class PostAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * The callback receives the instance that posted the task, not a new one.
		 */
		private AppHelperAndroid mPlugin;

		public PostAsyncTask(AppHelperAndroid plugin) {
			mPlugin = plugin;
		}
		@Override
		protected Void doInBackground(Void... voids) {
			LogD("Enter doInBackground");

			// Runs on the AsyncTask worker thread, not on the UI thread.
			AppHelperWrapper.onAsyncPerformed(mPlugin);
			return null;
		}
	}

	@Override
	public void postAsync() {
		new PostAsyncTask(this).execute();
	}

	@Override
	public String getAppVersionName() {
		Context context = PluginWrapper.getActivity().getApplicationContext();
		PackageManager manager = context.getPackageManager();
		String packageName = context.getPackageName();
		String versionName = "";
        try {
            // If the package cannot be found, the empty string is returned.
            versionName = manager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
		return versionName;
	}

	@Override
	public String getAppVersionCode() {
		Context context = PluginWrapper.getActivity().getApplicationContext();
		PackageManager manager = context.getPackageManager();
		String packageName = context.getPackageName();
		int versionCode = 0;
        try {
            versionCode = manager.getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
		// The code is returned as decimal text, so versionCode 42 gives "42" and a failed lookup
		// gives "0".
		return versionCode + "";
	}

	@Override
	public String getSDKVersion() {
		return "2.10";
	}

	@Override
	public String getDeviceId() {
		return Settings.Secure.getString(PluginWrapper.getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public String getPluginVersion() {
		return "0.2.0";
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning false tells the caller that this plugin does not consume activity results.
		return false;
	}

	@Override
	public void onStart() {
		// mIsAppBackground is set only by onStop, so the first onStart after creation is not
		// reported. Each stop-then-start cycle notifies exactly once, and repeated starts without
		// a stop do not.
		if (mIsAppBackground) {
			AppHelperWrapper.onAppBecome(this);
			mIsAppBackground = false;
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStop() {
		mIsAppBackground = true;

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public boolean isReachable() {
		return PluginWrapper.isReachable();
	}

	@Override
	public void setDebugMode(boolean debug) {
		AppHelperAndroid.isDebug = debug;
	}

}
