/*
 * Opens the file whose path is in args[0] through FileUtil.openFile on the Cordova activity,
 * reports success(0) or error(1), and always returns true.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.common.FileUtil;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;
import org.json.JSONException;

public class NSMeapEditOfficeFilePlugin extends NSMeapCordovaPlugin {


    @Override
    public boolean execute(String action, JSONArray args, NSMeapCallbackContext callbackContext) throws JSONException {
        NSMeapLogger.d("action :: " + action);
        NSMeapLogger.d("args :: "+ args.optString(0));//文件路径
        
        // The checks short-circuit left to right, so openFile runs only for a non-null, non-empty
        // args. A false from openFile gives the same error code as missing arguments.
        if(args != null && args.length() > 0 && FileUtil.openFile(cordova.getCordovaActivity(),args.getString(0))){
            
            callbackContext.success(0);//文件打开成功
        }else{
            callbackContext.error(1);//文件打开失败
        }
        return true;
    }

}
