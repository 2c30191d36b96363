/*
 * Starts an app or resource update check through a fresh NSMeapUpdateManager for each call. For a
 * resource update, a Handler reloads the web view's index.html from the app's local www folder
 * when the manager reports message 203. The callback context is used only to report a thrown
 * exception or a bad action; a check that starts normally sends no success.
 */
package com.alritro.meap.plugin;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.common.utils.FilePathUtil;
import com.alritro.meap.core.update.NSMeapUpdateManager;
import com.alritro.meap.core.util.NSMeapLogger;

import org.json.JSONArray;

/**
 * 
 * 检测更新
 *
 */
public class NSMeapCheckUpdatePlugin extends NSMeapCordovaPlugin {
	private static final String ACTION_APP = "checkUpdateApp";
	private static final String ACTION_RES = "checkUpdateRes";
	/**
	 * Copies the base class web view so the update Handler can reload the page after execute has
	 * returned.
	 */
	CordovaWebView cordovaWebView; 
	private NSMeapUpdateManager updateManager;

	@Override
	public boolean execute(String action, JSONArray args,
			final NSMeapCallbackContext callbackContext) {
		boolean flag=true;
		cordovaWebView=webView;
		NSMeapLogger.d("action-----"+action);
		if(!TextUtils.isEmpty(action)){
			// A new manager is built on each call, so no update state carries over between calls.
			updateManager=new NSMeapUpdateManager(mActivity);//得到更新实例
			if (ACTION_APP.equals(action)) {
				try {
					// The app check passes no Handler, so nothing here reacts to its progress or
					// result.
					updateManager.checkUpdate(null,true,"1");
				} catch (Exception e) {
					callbackContext.error("更新失败");
					e.printStackTrace();
				}
			} else if(ACTION_RES.equals(action)) {
				try {
					updateManager.checkUpdate(new Handler() {
						
						@Override
						public void handleMessage(Message msg) {
							// 203: 资源更新完成，重新加载首页
							if(msg.what==203){
								// Builds the page address from the app's local folder, so the
								// reload shows the freshly updated resources rather than the old
								// ones.
								Uri resPath=Uri.parse(FilePathUtil.getAppPath(mActivity)+"/www/index.html");
								cordovaWebView.loadUrl("file://"+resPath.getPath());
							} 
						}
					},false,"1");
				} catch (Exception e) {
					callbackContext.error("更新失败");
					e.printStackTrace();
				}
			} else {
				callbackContext.error("action不正确，更新失败");
				flag=false;
			}
		} else {
			callbackContext.error("action为空，更新失败");
			flag=false;
		}
		return flag;
	}
}
