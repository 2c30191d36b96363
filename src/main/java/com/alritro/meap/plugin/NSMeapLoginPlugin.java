/*
 * Reads the server host from the application's manifest metadata and starts a network login
 * through NSMeapLoginBusiness with the JavaScript arguments. The reply arrives later as a Handler
 * message and goes back to the callback context. initialize must run before execute, because it
 * creates the login business object that execute uses. Both login branches share the same handler
 * logic: a response object goes to callback, and an exception reports a fixed failure message. The
 * CordovaArgs and String overloads only delegate to the base class.
 */
package com.alritro.meap.plugin;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alritro.meap.cordova.CordovaArgs;
import com.alritro.meap.cordova.CordovaWebView;
import com.alritro.meap.cordova.api.NSMeapCallbackContext;
import com.alritro.meap.cordova.api.NSMeapCordovaInterface;
import com.alritro.meap.cordova.api.NSMeapCordovaPlugin;
import com.alritro.meap.core.login.bussiness.NSMeapLoginBusiness;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.NSMeapLogger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class NSMeapLoginPlugin extends NSMeapCordovaPlugin {
	public static final String ACTION = "logining";
	private NSMeapLoginBusiness mLoginService;
	/**
	 * Success needs a non-null response whose head code is 0 and whose body holds a response bean;
	 * that bean's JSON is sent. Otherwise the body's error bean JSON is sent as the error. The
	 * user and pwd parameters are not read.
	 */
	final void callback(NSMeapHttpResponse response,
			NSMeapCallbackContext ctx, String user, String pwd) {
		if (null != response
				&& 0 == response.getHead().getCode().getValue().intValue()
				&&null != response.getBody().getResponseBean()) {
			NSMeapLogger.i(ACTION,"callback success---"+response.getBody().getResponseBean().toJson());
			ctx.success(response.getBody().getResponseBean().toJson());
		} else {
			NSMeapLogger.e(ACTION, "callback--error-"+response.getBody().getErrorBean().toJson());
			ctx.error(response.getBody().getErrorBean().toJson());
		}
	}
	@Override
	public boolean execute(final String actionName, CordovaArgs args,
			NSMeapCallbackContext callbackContext) throws JSONException {

		return super.execute(actionName, args, callbackContext);
	}
	@Override
	public boolean execute(String actionName, String url,
			NSMeapCallbackContext callbackContext) throws JSONException {
		return super.execute(actionName, url, callbackContext);
	}

	private String url = "https://203.0.113.88/service.jws";

	/**
	 * Argument layout: 0 and 1 are the strings handed to the login call and to callback, 2 is an
	 * optional extra string, 3 is inverted into flag, and 4 and 5 are passed through. Returns
	 * false only when the package lookup fails; otherwise it returns true, even when an error was
	 * reported through ctx.
	 */
	@Override
	public boolean execute(final String actionName, final JSONArray args,
			final NSMeapCallbackContext ctx) {
		try {
			PackageManager pm = cordova.getCordovaActivity()
					.getPackageManager();
			ApplicationInfo appInfo = pm
					.getApplicationInfo(cordova.getCordovaActivity()
							.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = appInfo.metaData;
			String host = bundle.getString("MEAP_SERVER_HOST");
			// The url field is overwritten from the manifest on every call, so the initial value
			// is only used if this line is never reached. Bundle.getString yields null when the
			// key is absent.
			url = host;
			NSMeapLogger.i("NSMeapLoginPlugin" + url);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			ctx.error("获取url出错");
			return false;
		}
		try {
			// flag is the negation of argument 3, so true becomes false and false becomes true.
			boolean flag = args.getBoolean(3) == true ? false : true;
			// optString returns "" for a missing or empty index 2, which selects the call without
			// that value. Any other text selects the overload that takes it as an extra argument.
			if("".equals(args.optString(2))){
				mLoginService.netLoginINGWithSaveOption(url,
						args.getString(0), args.getString(1), new HashMap(),
						flag, args.getBoolean(4), args.getBoolean(5),new Handler() {
							public void handleMessage(Message msg) {
								if (msg != null
										&& null != msg.obj&&msg.obj instanceof NSMeapHttpResponse) {
									NSMeapHttpResponse obj = (NSMeapHttpResponse) msg.obj;

									try {
										callback(obj, ctx,
												args.getString(0),
												args.getString(1));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									return;
								}

								if (msg.obj instanceof Exception) {
									((Exception) msg.obj).printStackTrace();
									ctx.error("登录失败");
									return;
								}
							}
						});
			}else{
				mLoginService.netLoginINGWithSavaOption(url,
						args.getString(0), args.getString(1), args.getString(2), new HashMap(),
						flag, args.getBoolean(4), args.getBoolean(5),new Handler() {
							public void handleMessage(Message msg) {
								if (msg != null 
										&& null != msg.obj&&msg.obj instanceof NSMeapHttpResponse) {
									NSMeapHttpResponse obj = (NSMeapHttpResponse) msg.obj;

									try {
										callback(obj, ctx,
												args.getString(0),
												args.getString(1));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									return;
								}

								if (msg.obj instanceof Exception) {
									((Exception) msg.obj).printStackTrace();
									ctx.error("登录失败");
									return;
								}
							}
						});
			}
		} catch (Exception e) {
			// JSON errors such as a missing index 3 or 4 land here and are reported with "1"
			// prefixed to the exception message.
			ctx.error("1"+e.getMessage());
		}
		return true;
	}

	@Override
	public void initialize(NSMeapCordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		// The login business is bound to the activity here, so any execute call before initialize
		// would find mLoginService null.
		mLoginService = new NSMeapLoginBusiness(cordova.getCordovaActivity());
	}
}
