/*
 * Closes the hosting Cordova activity whenever any action reaches this plugin, then passes the
 * call to the base execute and returns its result.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

public class NSMeapKillAPPPlugin extends NSMeapCordovaPlugin {

	@Override
	public boolean execute(String strAction, JSONArray arg1,
			NSMeapCallbackContext strArgs) throws JSONException {
		cordova.getCordovaActivity().finish();
		return super.execute(strAction, arg1, strArgs);
	}
}
