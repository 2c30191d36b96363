/*
 * Opens a document given by path. When args[0] names an existing file, it is copied under the same
 * file name into the directory from FilePathUtil.getDefaultCrashPath, and FileUtil.openFile is
 * asked to open the copy. Success answers 0; a missing argument, a missing file or a failed open
 * answers error 1. true is returned in every case.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.common.FileUtil;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.util.NSMeapLogger;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 类描述：打开外部文档
 * 
 * 包(package)名：com.alritro.meap.plugin
 */
public class NSMeapScanOfficeFilePlugin extends NSMeapCordovaPlugin {
    @Override
    public boolean execute(String actionName, JSONArray args, NSMeapCallbackContext callbackContext) throws JSONException {
        NSMeapLogger.d("action :: " + actionName);
        if (args == null || args.length() <= 0) {
            callbackContext.error(1);
            return true;
        }
        if (new File(args.getString(0)).exists()) {
            String temp = FilePathUtil.getDefaultCrashPath(cordova.getCordovaActivity())
                    + FileUtil.getFileName(args.getString(0));
            FileUtil.copyFile(new File(args.getString(0)), new File(temp));
            // Only a true result from openFile counts as success; false falls through to error 1.
            if (FileUtil.openFile(cordova.getCordovaActivity(), temp)) {
                callbackContext.success(0);
                return true;
            }
        }
        callbackContext.error(1);
        return true;
    }
}
