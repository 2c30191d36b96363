package com.alritro.meap.plugin;

import android.content.Intent;

import com.alritro.meap.cordova.CordovaArgs;
import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.NSMeapSdk;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Every override here passes straight to the superclass, except the JSONArray execute.
 */
public class NSMeapSyncQueuePlugin extends NSMeapCordovaPlugin {
    public static final String ACTION = "NSMeapSyncQueuePlugin";
    
    /**
     * Read once when the plugin is created, so a later change to HTTP_URL is not seen here.
     */
    String url = NSMeapSdk.HTTP_URL;

    @Override
    public boolean execute(String action, String rawArgs,
            NSMeapCallbackContext callbackContext) throws JSONException {
        return super.execute(action, rawArgs, callbackContext);
    }

    @Override
    public boolean execute(String action, CordovaArgs args,
            NSMeapCallbackContext callbackContext) throws JSONException {
        return super.execute(action, args, callbackContext);
    }

    /**
     * Accepts every action and returns true without calling the callback, so the script gets no
     * reply.
     */
    @Override
    public boolean execute(String action, JSONArray args,
            NSMeapCallbackContext callbackContext) {
        return true;
    }

    @Override
    public void initialize(NSMeapCordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
