/*
 * Handles "registerToServer" by passing the integer in args[0], a listener and the activity to the
 * application's onRegMeapNotifition. The listener's result string is then reported as success or
 * error. The activity's Application must be an NSMeapApplication, or the cast throws
 * ClassCastException. The return value is true only for that action name.
 */
package com.alritro.meap.plugin;

import android.app.Activity;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.NSMeapApplication;
import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 类描述：注册插件
 * 
 * 包(package)名：com.alritro.meap.plugin
 */
public class NSMeapRegisterPlugin extends NSMeapCordovaPlugin {
	private String ACTION = "registerToServer";

	@Override
	public boolean execute(String action, JSONArray args, final NSMeapCallbackContext callbackContext) throws JSONException {
		
		NSMeapLogger.i("action = " + action);
		if (action.equals(ACTION)) {
			Activity activity = cordova.getCordovaActivity();
			((NSMeapApplication) activity.getApplication()).onRegMeapNotifition(args.getInt(0), new NSMeapSdk.OnRegMeapListener() {
				// The callback is answered only here; the pre and finish hooks do nothing.
				public void onRegMeapSuccess(boolean isSuccess, String result) {
					if (isSuccess) {
						callbackContext.success(result);
					} else {
						callbackContext.error(result);
					}
				}

				public void onRegPre() {
				}

				public void onRegFinish() {
				}
			}, activity);
		}
		return action.equals(ACTION);
	}
}
