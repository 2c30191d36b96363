/*
 * Exposes encrypted storage to script calls. The JSONArray overload of execute matches the action
 * against six constants and takes its input from args. It then calls the storage object that the
 * NSMeapEncryptDataStorageFactory singleton returns for mActivity and reports the returned value,
 * or the exception message, through callbackContext. The CordovaArgs and callbackId overloads only
 * forward to the parent class. Every known action returns true even when it reports an error, so
 * the script learns the outcome only from the callback.
 */
package com.alritro.meap.plugin;

import com.alritro.meap.cordova.CordovaArgs;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.exception.NSMeapInvialdPasswordException;
import com.alritro.meap.core.security.NSMeapEncryptDataStorageFactory;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;
import org.json.JSONException;

public class NSMeapDataEncryptPlugin extends NSMeapCordovaPlugin {
    /**
     * Action names are compared with equals, so the script must send them with exact case.
     */
    private static String ACTION_TEXT_EN="en_string";    //加密文本
    private static String ACTION_FILE_EN="en_file";     //加密文件
    private static String ACTION_TEXT_DE="de_string";    //解密文本
    private static String ACTION_FILE_DE="de_file";      //解密文件
    private static String ACTION_SET_PASS="set_pass";    //设置密码
    private static String ACTION_DELETE_DATA ="delete_data";  //删除加密数据


    @Override
    public boolean execute(String action, CordovaArgs args, NSMeapCallbackContext callbackContext) throws JSONException {
        return super.execute(action, args, callbackContext);
    }
    

    @Override
    public boolean execute(String action, String callbackId, NSMeapCallbackContext callbackContext) throws JSONException {
        return super.execute(action, callbackId, callbackContext);
    }


    /**
     * Each storage call passes null as its last argument. Each branch catches Exception, so a
     * missing or mistyped argument (a JSONException from args) becomes an error callback and does
     * not escape.
     */
    @Override
    public boolean execute(String action, JSONArray args,NSMeapCallbackContext callbackContext) {
        boolean bool = false;
        NSMeapLogger.d("action :: " + action);
        if (ACTION_TEXT_EN.equals(action)) { // 文本加密

            try {
                // args.getString(0) throws when index 0 is absent; the catch below then reports
                // this as an encryption failure.
                String inpuntString = args.getString(0);
                String outpunt = NSMeapEncryptDataStorageFactory.getInstance()
                        .getEncrytDataInstance(mActivity).encryptString(inpuntString,null);
                NSMeapLogger
                        .e(getClass().getName(), "encrypt success!!!" + outpunt);
                callbackContext.success(outpunt);
            } catch (Exception e) {
                NSMeapLogger.e(getClass().getName(), e.getMessage());
                callbackContext.error("加密失败，异常：" + e.getMessage());
                e.printStackTrace();
            }
        } else if (ACTION_TEXT_DE.equals(action)) { // 文本解密

            try {
                String inpuntString = args.getString(0);
                String outpunt = NSMeapEncryptDataStorageFactory.getInstance()
                        .getEncrytDataInstance(mActivity).decryptString(inpuntString,null);
                NSMeapLogger
                        .e(getClass().getName(), "decrypt success!!!");
                callbackContext.success(outpunt);
            } catch (Exception e) {
                // An NSMeapInvialdPasswordException gets its own message prefix, so the script can
                // tell a wrong password from other decryption errors. The same split is used for
                // de_file and delete_data, but not for either encrypt action.
                if(e instanceof NSMeapInvialdPasswordException ){
                    callbackContext.error("非法密码异常" + e.getMessage());

                }else{
                    callbackContext.error("解密失败：" + e.getMessage());
                }
                e.printStackTrace();
   
            }
        } else if (ACTION_FILE_EN.equals(action)) {// 文件加密

            try {
                String inpuntString = args.getString(0);
                String outpunt = NSMeapEncryptDataStorageFactory.getInstance()
                        .getEncrytDataInstance(mActivity).encryptFile(inpuntString,null);
                // Unlike the other branches, this one logs nothing on success or failure; the
                // result goes only to the callback.
                callbackContext.success(outpunt);
            } catch (Exception e) {
                callbackContext.error("加密失败：" + e.getMessage());
                e.printStackTrace();
            }
        } else if (ACTION_FILE_DE.equals(action)) {// 文件解密

            try {
                String inpuntString = args.getString(0);
                String outpunt = NSMeapEncryptDataStorageFactory.getInstance()
                        .getEncrytDataInstance(mActivity).decryptFile(inpuntString,null);
                NSMeapLogger
                        .i(getClass().getName(), "decrypt success!!!!" + outpunt);
                callbackContext.success(outpunt);
            } catch (Exception e) {
                if(e instanceof NSMeapInvialdPasswordException ){
                    callbackContext.error("非法密码异常：" + e.getMessage());

                }else{
                    callbackContext.error("解密失败：" + e.getMessage());
                }
                e.printStackTrace();
   
            }

        } else if (ACTION_DELETE_DATA.equals(action)) {// 删除存储的信息
            try {
                // deleteDecryptData reports its result as a boolean. A false result sends an error
                // callback without any exception, while a thrown exception takes the catch path
                // below.
                boolean deleteSuc = NSMeapEncryptDataStorageFactory.getInstance()
                        .getEncrytDataInstance(mActivity).deleteDecryptData(
                                args.getString(0),null);
                if (deleteSuc) {
                    NSMeapLogger.i(getClass().getName(), "删除加密数据成功");
                    callbackContext.success("delete encrypt data success");
                } else {
                    callbackContext.error("delete encrypt data failure");
                }
            } catch (Exception e) {
                
                if(e instanceof NSMeapInvialdPasswordException ){
                    callbackContext.error("非法密码异常" + e.getMessage());

                }else{
                    callbackContext.error("删除失败，异常" + e.getMessage());
                }
                e.printStackTrace();
   
            }
        } else if (ACTION_SET_PASS.equals(action)) {// 设置密码
            try {
                // Index 0 is the password and index 1 is read with getInt. A missing or
                // non-numeric second value throws here or at getInt, and the catch reports it as a
                // set-password error.
                NSMeapLogger.e(getClass().getName(), args.getString(1));
                // 第二个参数以秒为单位
                NSMeapEncryptDataStorageFactory.getInstance()
                        .getEncrytDataInstance(mActivity).updateEncryptPassword(args.getString(0),
                                args.getInt(1),null);
                callbackContext.success("设置密码成功");
            } catch (Exception e) {
                callbackContext.error("设置密码异常:" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            // An unknown action is the only path that returns false, and it sends an error first.
            callbackContext.error("invalidate action");
            return bool;
        }
        // Known actions return true whatever the outcome, because the result has already gone out
        // through callbackContext.
        return true;
    }

}
