/*
 * Reports whether the app package named by the first argument is installed, using
 * AppUtil.isInstall. It sends success with 0 when installed and error with 1 when not.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 检测APP是否安装插件
 */
public class NSMeapCheckAPPPlugin extends NSMeapCordovaPlugin{

	/**
	 * @throws JSONException
	 * @see com.alritro.meap.cordova.api.NSMeapCordovaPlugin#execute(java.lang.String, org.json.JSONArray, com.alritro.meap.cordova.api.NSMeapCallbackContext)
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			NSMeapCallbackContext callbackContext) throws JSONException {
		NSMeapLogger.d("action :: "+action);
		// A missing first argument makes getString throw JSONException before any callback is
		// sent.
		NSMeapLogger.d("------------>" + args.getString(0));
		if(AppUtil.isInstall(cordova.getCordovaActivity(), args.getString(0))){
			//安装
			callbackContext.success(0);
		} else {
			//没有安装
			callbackContext.error(1);
		}
		// Returns true for any action name, since the action is never checked.
		return true;
	}
	
	@Override
	public void initialize(NSMeapCordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

}
