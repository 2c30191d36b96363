/*
 * Passes an HTTP request from script to a background sync queue service. Only the JSONArray form
 * of execute does work. It builds the request with NSMeapNetPlugin.request from the arguments,
 * adds taskName, weight and count from argument slots 9 to 11, and starts NSMeapSyncQueueService
 * with that service's action. The other overrides hand their calls to the base class unchanged.
 */
package com.alritro.meap.plugin;

import android.content.Intent;

import com.alritro.meap.cordova.CordovaArgs;
import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.NSMeapSdk;
import com.alritro.meap.core.net.sync.service.NSMeapSyncQueueService;

import org.json.JSONArray;
import org.json.JSONException;

public class NSMeapSyncQueuePlugin extends NSMeapCordovaPlugin {
    public static final String ACTION = "NSMeapSyncQueuePlugin";
    
    String url = NSMeapSdk.HTTP_URL;

    /**
     * The raw-string and CordovaArgs forms add nothing here and leave all handling to the base
     * class.
     */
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
     * Queues the request of the Net plugin's httpRequest arguments, then taskName, weight and count,
     * in the SDK's sync queue, and answers once it is handed over.
     */
    @Override
    public boolean execute(String action, JSONArray args,
            NSMeapCallbackContext callbackContext) {
        Intent sync = new Intent(cordova.getCordovaActivity(), NSMeapSyncQueueService.class).setAction(NSMeapSyncQueueService.action);
        try {
            // If building the request throws, the caller gets the exception message as the error
            // and no service is started. true is still returned, so the action counts as handled.
            sync.putExtra("request", NSMeapNetPlugin.request(cordova.getCordovaActivity(), NSMeapSdk.getHttpUrl(), args));
        } catch (Exception e) {
            callbackContext.error(e.getMessage());
            return true;
        }
        // Defaults apply when a slot is missing or not usable: taskName null, weight 1, count 10.
        // For example, an args array of length 9 queues an unnamed task with weight 1 and count
        // 10.
        sync.putExtra("taskName", args.optString(9, null)).putExtra("weight", args.optInt(10, 1)).putExtra("count", args.optInt(11, 10));
        cordova.getCordovaActivity().startService(sync);
        // Success is sent as soon as the service start is requested, before the queued request is
        // performed.
        callbackContext.success();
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
