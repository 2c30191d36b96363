/*
 * Exposes an encrypted data store to the page through an NSMeapEncryptDataSingleDesImpl created in
 * initialize. Actions encrypt and decrypt strings and files, delete data and change the password.
 * The read, delete and set-password actions report errors as numbers: 1 for
 * NSMeapInvialdPasswordException, 2 when the store returns false, and 0 for any other exception.
 * Both save actions first call updateEncryptPassword on the factory's instance with args[0] and
 * args[2], then encrypt args[1] through the plugin's own store, and report every failure as 0.
 * Unknown actions return false.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.exception.NSMeapInvialdPasswordException;
import com.alritro.meap.core.security.NSMeapEncryptDataStorage;
import com.alritro.meap.core.security.NSMeapEncryptDataStorageFactory;
import com.alritro.meap.core.security.impl.NSMeapEncryptDataSingleDesImpl;

import org.json.JSONArray;

public class NSMeapSaveDataEncryptPlugin extends NSMeapCordovaPlugin {

    /**
     * Each execute branch compares one of these names with the incoming action.
     */
    private static String action_text_en = "saveString";
    private static String action_file_en = "saveFile";
    private static String action_text_de = "getString";
    private static String action_file_de = "getFile";
    private static String action_delete_data = "clearAll";
    private static String action_set_pass = "setPassword";

    /**
     * Set in initialize; before that, any action fails with a NullPointerException that its catch
     * reports as error 0.
     */
    private NSMeapEncryptDataStorage mEncryptSaveData;

    @Override
    public boolean execute(String action, JSONArray args, NSMeapCallbackContext callbackContext) {
        boolean flag = true;
        if (action_text_en.equals(action)) {
            try {
                NSMeapEncryptDataStorageFactory.getInstance().getEncrytDataInstance(mActivity)
                        .updateEncryptPassword(args.getString(0), args.getLong(2), null);
                // args.getLong(2) accepts a JSON number or a numeric string. The encrypted form of
                // args[1] is the success value.
                callbackContext.success(mEncryptSaveData.encryptString(args.getString(1), null));
            } catch (Exception e) {
                callbackContext.error(0);
                e.printStackTrace();
            }
        } else if (action_text_de.equals(action)) {
            try {
                // Decrypts args[1]; args[0] is not read by this action.
                callbackContext.success(mEncryptSaveData.decryptString(args.getString(1), null));
            } catch (Exception e) {
                if (e instanceof NSMeapInvialdPasswordException) {
                    callbackContext.error(1);
                } else {
                    callbackContext.error(0);
                }
                e.printStackTrace();
            }
        } else if (action_file_en.equals(action)) {
            try {
                NSMeapEncryptDataStorageFactory.getInstance().getEncrytDataInstance(mActivity)
                        .updateEncryptPassword(args.getString(0), args.getLong(2), null);
                callbackContext.success(mEncryptSaveData.encryptFile(args.getString(1), null));
            } catch (Exception e) {
                callbackContext.error(0);
                e.printStackTrace();
            }
        } else if (action_file_de.equals(action)) {
            try {
                // Both args[0] and args[1] are passed to decryptFile.
                callbackContext.success(mEncryptSaveData.decryptFile(args.getString(0), args.getString(1)));
            } catch (Exception e) {
                if (e instanceof NSMeapInvialdPasswordException) {
                    callbackContext.error(1);
                } else {
                    callbackContext.error(0);
                }
                e.printStackTrace();
            }
        } else if (action_delete_data.equals(action)) {
            try {
                // A true result answers "success"; false answers error 2.
                if (mEncryptSaveData.deleteDecryptData(args.getString(0), args.getString(1))) {
                    callbackContext.success("success");
                } else {
                    callbackContext.error(2);
                }
            } catch (Exception e) {
                if (e instanceof NSMeapInvialdPasswordException) {
                    callbackContext.error(1);
                } else {
                    callbackContext.error(0);
                }
                e.printStackTrace();
            }
        } else if (action_set_pass.equals(action)) {
            try {
                // Unlike the save actions, the long arrives as args[1] in string form and is
                // parsed with Long.valueOf. A non-numeric value throws NumberFormatException,
                // which is reported as 0.
                if (mEncryptSaveData.updateEncryptPassword(args.getString(0), (long) Long.valueOf(args.getString(1)),
                        null)) {
                    callbackContext.success("success");
                } else {
                    callbackContext.error(2);
                }
            } catch (Exception e) {
                if (e instanceof NSMeapInvialdPasswordException) {
                    callbackContext.error(1);
                } else {
                    callbackContext.error(0);
                }
                e.printStackTrace();
            }
        } else {
            // false tells the bridge the action was not handled; no answer is sent.
            flag = false;
        }

        return flag;
    }

    @Override
    public void initialize(NSMeapCordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        mEncryptSaveData = new NSMeapEncryptDataSingleDesImpl(cordova.getCordovaActivity());
    }

}
