/*
 * Connects a script call to the host activity's screen-touch timeout. execute reads a timeout
 * value from the first argument and passes it, with the caller's callback, to the activity. When
 * the activity reports the timeout, the callback gets success 0 and the activity's calceTask is
 * called. The action name is only logged, and any failure while reading the argument or starting
 * the timer answers error 1.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;

public class NSMeapScreemTouchTaskTimerPlugin extends NSMeapCordovaPlugin {
    private String action = "startListener";

    private void startTaskTimer(long mill, final NSMeapCallbackContext context) {
        // The cast requires the host activity to be an NSMeapCordovaActivity; any other activity
        // throws ClassCastException, which execute reports as error 1.
        final NSMeapCordovaActivity cordovaActivity = (NSMeapCordovaActivity) cordova
                .getCordovaActivity();

        cordovaActivity.startTouchTaskTimer(mill,
                new NSMeapCordovaActivity.OnScreemTouchTimeOutListener() {

                    @Override
                    public void onTimeOutListener() {
                        context.success(0);
                        NSMeapLogger.d("调用通知---------");
                        cordovaActivity.calceTask();
                    }
                });
    }

    @Override
    public void initialize(NSMeapCordovaInterface nsMeapCordova,
            CordovaWebView webView) {
        super.initialize(nsMeapCordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args,
            NSMeapCallbackContext callbackContext) {
        NSMeapLogger.d("action :: " + action);
        try {
            NSMeapLogger.d("---------------------------");
            // A missing or non-numeric first argument makes getLong throw, so no timer is started
            // and the caller gets error 1.
            startTaskTimer(args.getLong(0), callbackContext);
        } catch (Exception e) {
            callbackContext.error(1);
            NSMeapLogger.e(e.getMessage());
            e.printStackTrace();
        }
        // Returns true for every action name, so this plugin never reports an action as unknown.
        return true;
    }
}
