/*
 * Lifecycle callbacks that PluginWrapper forwards to each registered plug-in; onActivityResult
 * returns whether that plug-in handled the result.
 */
package org.cocos2dx.plugin;

import android.content.Intent;
import android.os.Bundle;

/**
 * The activity's lifecycle, as PluginWrapper hands it on to each plug-in.
 */
public interface PluginListener {
	public boolean onActivityResult(int requestCode, int resultCode, Intent data);

	public void onStart();

	public void onPause();

	public void onResume();

	public void onStop();

	public void onDestroy();

	public void onSaveInstanceState(Bundle outState);
}
