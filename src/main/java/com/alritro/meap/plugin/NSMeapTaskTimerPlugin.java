/*
 * Gives script a one-shot delay. The raw-string execute parses a number of seconds and schedules a
 * task that answers success 1 after that delay. The timer and its pending task are static, so all
 * instances share one Timer thread. Starting a new delay cancels the previous task, whose caller
 * then never gets an answer. The other execute forms defer to the base class.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.CordovaArgs;
import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.util.NSMeapLogger;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class NSMeapTaskTimerPlugin extends NSMeapCordovaPlugin {
    /**
     * Created on first use and never cancelled in this class, so its thread outlives individual
     * calls.
     */
    private static Timer mTimer;
    private static TimerTask mTimerTask;
    
    private static long mill;

    private void startTaskTimer(long mill, final NSMeapCallbackContext context) {
        // Every call schedules a task for its own context; a pending one is cancelled.
        if (mTimer != null) {
            mTimerTask.cancel();
        } else {
            mTimer = new Timer();
        }
        mTimerTask = new TimerTask() {

            @Override
            public void run() {
                context.success(1);
            }
        };
        this.mill = mill;
        // The argument is in seconds, so a raw argument of 5 schedules the callback 5000 ms later.
        // A negative value makes schedule throw, which execute reports as error 0.
        mTimer.schedule(mTimerTask, mill * 1000);
    }

    @Override
    public boolean execute(String action, String rawArgs,
            NSMeapCallbackContext context) {
        try {
            // Long.valueOf needs the raw string to be a plain integer. Any other text throws
            // NumberFormatException and the caller gets error 0.
            startTaskTimer(Long.valueOf(rawArgs), context);
        } catch (Exception e) {
            context.error(0);
            NSMeapLogger.e(e.getMessage());
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean execute(String action, CordovaArgs args,
            NSMeapCallbackContext callbackContext) throws JSONException {
        return super.execute(action, args, callbackContext);
    }

    @Override
    public boolean execute(String action, JSONArray args,
            NSMeapCallbackContext callbackContext) throws JSONException {
        return super.execute(action, args, callbackContext);
    }

    @Override
    public void initialize(NSMeapCordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

}
