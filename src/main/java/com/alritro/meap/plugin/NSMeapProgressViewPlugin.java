/*
 * Shows and hides a single progress dialog for the page. "show" creates the dialog on first use
 * and sets args[0] as both its title and message. "hide" and onDestroy dismiss it and drop the
 * reference, so the next "show" builds a new one. Every action, including unknown names, answers
 * success and returns true.
 */
package com.alritro.meap.plugin;

import android.app.ProgressDialog;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 类描述：进度条显示
 * 
 * 包(package)名：com.alritro.meap.plugin
 */
public class NSMeapProgressViewPlugin extends NSMeapCordovaPlugin {
    
    private ProgressDialog dialog;

    @Override
    public boolean execute(String actionName, JSONArray args, NSMeapCallbackContext callbackContext) 
        throws JSONException {
        if ("show".equals(actionName)) {
            if (dialog == null) {
                dialog = new ProgressDialog(cordova.getCordovaActivity());
            } 
            String title = args.getString(0);
            dialog.setTitle(title);
            dialog.setMessage(title);
            // A second "show" while the dialog is visible only updates its text and does not show
            // it again.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else if ("hide".equals(actionName)) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }
        callbackContext.success("success");
        return true;
    }

    @Override
    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
