/*
 * Opens the file at the path in args[0] through FileUtil.openFile and reports success at once; an
 * empty argument array gives an error and a false return.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.common.FileUtil;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;
import org.json.JSONException;

/***
 * 打开文件
 */
public class NSMeapFileOpenPlugin extends NSMeapCordovaPlugin {
	
	@Override
	public boolean execute(String action, JSONArray args, NSMeapCallbackContext callbackContext) throws JSONException {
		boolean isSuccess = false;
		NSMeapLogger.i("action = " + action);
		if(args.length() <= 0) {
			callbackContext.error("参数个数不对，例子： [\"filepath\"]");
		} else {
			String filePath = args.getString(0);
			FileUtil.openFile(mActivity, filePath);
			// Success is sent without checking openFile's result, so it means only that opening
			// was requested; NSMeapEditOfficeFilePlugin, by contrast, reports openFile's outcome.
			callbackContext.success("文件正在打开中...");
			isSuccess = true;
		}
		return isSuccess;
	}

}
