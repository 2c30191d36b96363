/*
 * Launches another installed app, passes it a "jump" string, and optionally reports what that app
 * returns. execute checks that the package in argument 0 is installed, then jumpAppFution starts
 * its launch intent for a result, with argument 1 as the extra. For the "jumpApp" action the
 * callback is held until onActivityResult answers with the returned "jump" extra, or with 1 when
 * there is none. For other actions success(0) is sent right away. A missing package or a launch
 * error sends error(1).
 */
package com.alritro.meap.plugin;

import android.content.Intent;

import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;
import org.json.JSONException;

public class NSMeapJumpAPPPlugin extends NSMeapCordovaPlugin {
	private static final String actionResult = "jumpApp";
	
	/**
	 * Pending callback for a jumpApp launch; it is null when no result is awaited and is cleared
	 * after one reply.
	 */
	private NSMeapCallbackContext mNSMeapCallbackContext;
	@Override
	public boolean execute(String s, JSONArray rawArgs,
			NSMeapCallbackContext context) throws JSONException {
		NSMeapLogger.d("action :: " + s);
		NSMeapLogger.d("args :: " + rawArgs);
		
		if (AppUtil.isInstall(cordova.getCordovaActivity(), rawArgs.getString(0))) {
			try {
				// The app is launched before the callback is stored or answered, so a launch
				// exception skips both and goes to error(1).
				jumpAppFution(context,rawArgs.getString(0),rawArgs.getString(1));
				if(actionResult.equals(s)){
					mNSMeapCallbackContext=context;
				}else{
					mNSMeapCallbackContext=null;
					context.success(0);
				}
				
			} catch (Exception e) {
				context.error(1);
			}

		} else {
			context.error(1);
		}
		return true;
	}

	private void jumpAppFution(NSMeapCallbackContext context,String packageName,String jumpParams) {
		// getLaunchIntentForPackage returns null when the package has no launch activity; putExtra
		// then throws, and execute's catch sends error(1).
		Intent intent = cordova.getCordovaActivity().getPackageManager().getLaunchIntentForPackage(packageName);
		// Launch intents usually carry FLAG_ACTIVITY_NEW_TASK, and a new-task start does not
		// deliver a result back, so the flag is removed before starting for a result.
		intent.putExtra("jump", jumpParams).removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		cordova.startActivityForResult((NSMeapCordovaPlugin) this,intent, 100);
	}

	@Override
	public void initialize(NSMeapCordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 100 is the request code used in jumpAppFution
		if(requestCode==100){
			if(mNSMeapCallbackContext!=null){
				if(intent!=null && intent.getStringExtra("jump")!=null){
					mNSMeapCallbackContext.success(intent.getStringExtra("jump"));
				}else{
					// Without a returned "jump" extra, the pending caller still gets success, with
					// 1.
					mNSMeapCallbackContext.success(1);
				}
				mNSMeapCallbackContext=null;
			}
		}
	}
}
