/*
 * Sets the server address from the raw argument string: it stores it in SharedPrefs and copies it
 * into the SDK and app configuration fields.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.util.NSMeapLogger;
import com.brirevia.mbank.activity.IPSettingsActivity;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.SharedPrefs;

public class NSMeapConfigIpPlugin extends NSMeapCordovaPlugin{

	private String ACTION="configIP";
	@Override
	public boolean execute(String action, String rawArgs,
			NSMeapCallbackContext callbackContext) {
		NSMeapLogger.d("action :: "+action);
		NSMeapLogger.d("rawArgs :: "+rawArgs);

        action.equals(ACTION);
        // An empty string is rejected with error code 1; any non-empty text is accepted as is,
        // without format checks.
        if(!rawArgs.equals("")){
        	// Saving it makes the address last after a restart, and the static fields put it into
        	// effect for the current run.
        	SharedPrefs.putString(IPSettingsActivity.serviceAddressKey, rawArgs);
        	NSMeapSdk.HTTP_URL = rawArgs;
        	NSMeapSdk.HTTPS_URL = rawArgs;
        	AppConfig.serviceAddress = rawArgs;
        	AppConfig.useHttps = rawArgs.startsWith("https");
        	callbackContext.success(0);
		} else {
			callbackContext.error(1);
		}
		return true;
	}
	
	@Override
	public void initialize(NSMeapCordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}
}
