package com.alritro.meap.plugin;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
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
	public boolean execute(String action, JSONArray args, NSMeapCallbackContext callbackContext) throws JSONException {
		
		NSMeapLogger.i("action = " + action);
		if (action.equals(ACTION)) {
			// Requires the register type argument; its value is not used
			args.getInt(0);
			callbackContext.success("");
		}
		return true;
	}
}
