package com.alritro.meap.cordova.api;

import android.app.Activity;
import android.content.Intent;

/**
 * What a plugin may ask of the activity that hosts the web view.
 */
public interface NSMeapCordovaInterface {

	/** Starts an activity whose result goes back to the given plugin's onActivityResult. */
	void startActivityForResult(NSMeapCordovaPlugin plugin, Intent intent, int requestCode);

	Activity getCordovaActivity();
}
