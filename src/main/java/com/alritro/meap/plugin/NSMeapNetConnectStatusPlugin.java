/*
 * Answers the "isNetConnect" action with a connection code; any other action returns false. The
 * code is "01" for WiFi, "02" for another connection and "03" for none. The CordovaArgs overload
 * only defers to the base class.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.CordovaArgs;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.common.utils.Tools;

import org.json.JSONException;

public class NSMeapNetConnectStatusPlugin extends NSMeapCordovaPlugin {

	public static final String ACTION = "isNetConnect";
	
	@Override
	public boolean execute(String strAction,CordovaArgs args, NSMeapCallbackContext ctx)
			throws JSONException {
		return super.execute(strAction,args, ctx);
	}

	@Override
	public boolean execute(String strAction, String arg1,
			NSMeapCallbackContext strArgs) {
		boolean result = true;
		if(ACTION.equals(strAction)){
			try {
				// WiFi is tested first, so "02" means Tools reports a connection that is not WiFi.
				if (Tools.isWifiConnect(mActivity)) {
					strArgs.success("01");// WiFi
				} else if (Tools.isConnect(mActivity)) {
					strArgs.success("02");// 蜂窝网
				} else {
					strArgs.success("03");// 无网
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the checks becomes an error reply, while the method still
				// returns true.
				strArgs.error("fail to get Net status!");
			}
		}else{
			result = false;
		}
		
		return result ;
	}
}
