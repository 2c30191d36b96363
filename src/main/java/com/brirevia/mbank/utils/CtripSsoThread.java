/*
 * Runs the single-sign-on launch off the UI thread. It posts the app key parameters to
 * AppConfig.localServer for a token, then builds a form body from that token, the logged-in user's
 * identifier and the requested start page. It then opens CordovaWebActivity with the sign-in URL
 * and that body as extras. In finally, the progress dialog from launchCtripSso is dismissed and
 * the caller's activity is finished if requested, whether the exchange worked or not.
 */
package com.brirevia.mbank.utils;

import android.content.Intent;
import android.os.Message;

import com.brirevia.mbank.activity.LoginActivity;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.webview.CordovaWebActivity;
import com.brinevik.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class CtripSsoThread extends Thread {
	
	final ServiceRequestManager manager;
	private final boolean finish;
	private final String initPage;
	
	CtripSsoThread(ServiceRequestManager outer, boolean finish, String initPage) {
		this.manager = outer;
		this.finish = finish;
		this.initPage = initPage;
	}
	
	/**
	 * Encodes the value as UTF-8 after String.valueOf, so null becomes the text "null"; for
	 * example, "a b&c" gives "a+b%26c".
	 */
	private static String enc(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}
	
	@Override
	public void run(){
		try {
			
			String httpUrl = AppConfig.localServer + "/corpservice/authorize/ticket?handler=ctrip_ticket";
			String httpArg = "AppKey=YOUR_APP_KEY&AppSecurity=YOUR_APP_SECURITY&GroupID=YOUR_GROUP_ID&TokenType=1";
			String jsonResult = ServiceRequestManager.httpPost(httpUrl, httpArg);
			// httpPost gives null on any exception; a failed or empty reply sends a message to
			// failHandler, which shows a fixed failure toast, and the finally block still runs.
			if (StringUtils.isEmpty(jsonResult)){
				manager.failHandler.sendMessage(new Message());
				return;
			}
			JSONObject jsonResponse = new JSONObject(jsonResult);
			String token = jsonResponse.optString("Token");
			
			// Uses the user name, else the mobile, else the email; when LoginActivity.userInfo is
			// null the id stays empty.
			String employeeId = "";
			if (LoginActivity.userInfo != null){
				if (!StringUtils.isEmpty(LoginActivity.userInfo.getUserName())){
					employeeId = LoginActivity.userInfo.getUserName();
				} else if (!StringUtils.isEmpty(LoginActivity.userInfo.getMobile())){
					employeeId = LoginActivity.userInfo.getMobile();
				} else {
					employeeId = LoginActivity.userInfo.getEmail();
				}
			}
			
			// Values are form-encoded and joined into the form body sent to the page.
			String postData = 
				"accessuserid=" + "YOUR_APP_KEY" + 
				"&token=" + enc(token) + 
				"&employeeid=" + enc(employeeId) +
				"&appid=" + "YOUR_APP_ID" + 
				"&initpage=" + enc(initPage) + 
				"&CallBack=" + "CtripBackHome";
			
			String tips = "携程登录：" + postData;
			String url = AppConfig.localServer + "/m/SingleSignOn/H5SignInfo?handler=ctrip_sso";
			Intent intent = new Intent(ServiceRequestManager.activity, CordovaWebActivity.class);
			intent.putExtra("loadUrl", url);
			intent.putExtra("postData", postData);
			ServiceRequestManager.activity.startActivity(intent);
			
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (manager.progressDialog != null)
				manager.progressDialog.dismiss();
			if (finish)
				ServiceRequestManager.activity.finish();
		}
	}
}
