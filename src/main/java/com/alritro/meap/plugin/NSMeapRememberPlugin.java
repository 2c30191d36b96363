/*
 * Keeps a remembered user name and password through SharedUtil under "ns_login_file". The
 * JSONArray execute saves them: the name as given, and the password DES-encrypted with the device
 * id as key and then Base64-encoded without line wraps. The raw-string execute reads them back and
 * reverses both steps for the password. The read-action constants also serve as storage keys, so
 * "save_username" and "remember_name" meet on the same entry.
 */
package com.alritro.meap.plugin;

import android.content.Intent;
import android.util.Base64;

import com.alritro.meap.cordova.CordovaArgs;
import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.util.secert.DES;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * 类描述：记住用户名和密码的插件
 * 
 * 包(package)名：com.alritro.meap.plugin
 */
public class NSMeapRememberPlugin extends NSMeapCordovaPlugin {
    /** 记住用户名接口*/
    public static final String ACTION_USERNAME = "remember_name";
    /** 记住密码接口 */
    public static final String ACTION_PASSWORD = "remember_pwd";
    /** 存储用户名 */
    public static final String ACTION_SAVE_USERNAME = "save_username";
    /** 存储密码 */
    public static final String ACTION_SAVE_PASSWORD = "save_password";

    @Override
    public boolean execute(String action, CordovaArgs args, NSMeapCallbackContext callbackContext) throws JSONException {
        return super.execute(action, args, callbackContext);
    }
    /**
     * Answers the two read actions directly. Other actions go to the parent's raw-string execute,
     * and a JSONException from there becomes an error.
     */
    @Override
    public boolean execute(String action, String rawArgs,
            NSMeapCallbackContext callbackContext) {
        if (ACTION_USERNAME.equals(action)) {
            // Whatever SharedUtil returns for this key, including when nothing was saved, is sent
            // as the success value.
            String name = SharedUtil.getString(mActivity, "ns_login_file", ACTION_USERNAME);
            callbackContext.success(name);
        } else if (ACTION_PASSWORD.equals(action)) {
            // The key must be the same device id used when saving, or decryption cannot recover
            // the stored text.
            String key = AppUtil.getDeviceId(mActivity);
            String name;
            try {
                byte[] password = DES.decrypt(Base64.decode(SharedUtil.getString(mActivity, "ns_login_file", ACTION_PASSWORD), Base64.NO_WRAP), key);
                // new String uses the platform default charset, which matches the plain getBytes()
                // used when saving.
                name = new String(password);
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error("获取用户名出错");
                return false;
            }
            
            callbackContext.success(name);
        } else {
            try {
                return super.execute(action, rawArgs, callbackContext);
            } catch (JSONException e) {
                callbackContext.error("action 不合法");
            }
        }
        return true;
    }

    @Override
    public boolean execute(String action, JSONArray args, NSMeapCallbackContext callbackContext) throws JSONException {
        if (ACTION_SAVE_USERNAME.equals(action)) {
            // An empty argument array stores nothing but still answers success.
            if (args.length() > 0) {
                SharedUtil.putString(mActivity, "ns_login_file", ACTION_USERNAME, args.getString(0));
            }
            callbackContext.success("success");
        } else if (ACTION_SAVE_PASSWORD.equals(action)) {
            if (args.length() > 0) {
                String key = AppUtil.getDeviceId(mActivity);
                byte[] password;
                String pwd = "";
                try {
                    password = DES.encrypt(args.getString(0).getBytes(), key);
                    // NO_WRAP gives a single-line string, which matches the NO_WRAP decode on
                    // read.
                    pwd = Base64.encodeToString(password, Base64.NO_WRAP);
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackContext.error("存储密码出错");
                    // If encryption fails, the stored password is left as it was and success is
                    // not sent.
                    return true;
                }
                SharedUtil.putString(mActivity, "ns_login_file", ACTION_PASSWORD, pwd);
            }
            callbackContext.success("success");
        } else {
            // An unknown action is answered with an error, yet true is still returned.
            callbackContext.error("action 不合法");
        }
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
}
