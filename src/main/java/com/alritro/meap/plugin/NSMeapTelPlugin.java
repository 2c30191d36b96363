/*
 * Opens the phone dialer with a number filled in for the callPhone action, taking the number from
 * the first argument. ACTION_DIAL only shows the number, so the user must still place the call.
 * Other action names return false.
 */
package com.alritro.meap.plugin;

import android.content.Intent;
import android.net.Uri;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;

public class NSMeapTelPlugin extends NSMeapCordovaPlugin {
    public final String ACTION = "callPhone";

    @Override
    public boolean execute(String action, JSONArray args,
            NSMeapCallbackContext callbackContext) {
        NSMeapLogger.d("action :: "+action);
        boolean result = true;
        if (ACTION.equals(action)) {
            try {
                Intent intent = new Intent();
                // getString throws when the first argument is missing, which leads to the catch
                // and an error answer.
                String phoneNumber = args.getString(0);
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                cordova.getCordovaActivity().startActivity(intent);
                // Success reports that the dialer was opened, not that a call was made.
                callbackContext.success("CallTelPhone Success!");
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("CallTelPhone failed!");
            }
            
        } else {
            result = false;
        }
        return result;
    }
}
