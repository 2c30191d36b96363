/*
 * A Cordova plugin that keeps one ProgressDialog. "show" creates the dialog on first use, sets its
 * title and message to the first argument and shows it if hidden. "hide" dismisses it. Every
 * action, including unrecognized ones, reports "success" and returns true.
 */
package com.brirevia.mbank.plugin;

import android.app.ProgressDialog;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

public class ProgressViewPlugin extends NSMeapCordovaPlugin {
    private ProgressDialog dialog;

    @Override
    public boolean execute(String action, JSONArray args, NSMeapCallbackContext callbackContext) throws JSONException {
        if("show".equals(action)) {
            if(dialog == null) {
                dialog = new ProgressDialog(cordova.getCordovaActivity());
            }
            // With an empty args array, getString(0) throws a JSONException out of execute.
            String text = args.getString(0);
            dialog.setTitle(text);
            dialog.setMessage(text);
            if(!dialog.isShowing()) {
                dialog.show();
            }
        } else if("hide".equals(action)) {
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        callbackContext.success("success");
        return true;
    }
}
