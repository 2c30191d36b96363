/*
 * Opens the device's messaging app with the recipient and body filled in for the sendMessage
 * action, and the user still sends the message there. execute reads toRecipients and body from the
 * first argument object, builds an smsto URI intent and starts it from the host activity. A
 * missing field or a failed start answers an error, and other action names return false.
 */
package com.alritro.meap.plugin;

import android.content.Intent;
import android.net.Uri;

import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;

public class NSMeapSmsPlugin extends NSMeapCordovaPlugin {
    public final String ACTION = "sendMessage";

    private void sendSMS(String phoneNumber, String message) {
        NSMeapLogger.e(ACTION, "sendSMS:" + phoneNumber);
        // 创建URI
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        // 创建Intent
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // 设置短信内容
        intent.putExtra("sms_body", message);
        // 发送系统Intent
        cordova.getCordovaActivity().startActivity(intent);
    }

    @Override
    public boolean execute(String action, JSONArray args,
            NSMeapCallbackContext callbackContext) {
        NSMeapLogger.d("action :: " + action);
        NSMeapLogger.d("args :: " + args.toString());
        boolean result = true;
        if (ACTION.equals(action)) {
            try {
                // Both fields are read from the same first object, and getString throws if either
                // is absent, which leads to the error callback.
                sendSMS(args.getJSONObject(0).getString("toRecipients"), args
                        .getJSONObject(0).getString("body"));
                // Success means the composer was launched, not that a message was sent or
                // delivered.
                callbackContext.success("SendMessage success!");
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("Failed to send message!");
            }
            
        } else {
            // Returning false marks the action as unknown, and no callback is sent for it.
            result = false;
        }
        return result;
    }
}
