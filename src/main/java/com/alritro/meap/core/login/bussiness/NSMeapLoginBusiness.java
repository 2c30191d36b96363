package com.alritro.meap.core.login.bussiness;

import android.app.Activity;
import android.os.Handler;
import android.util.Base64;

import com.alritro.meap.core.common.utils.AppUtil;
import com.alritro.meap.core.common.utils.SharedUtil;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.NSMeapHttpClient;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.alritro.meap.core.net.http.response.NSMeapHttpResponse;
import com.alritro.meap.core.util.secert.DES;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Logs a user in at the MEAP server. The Handler gets the NSMeapHttpResponse (what = HTTP status) or
 * the Exception (what = 505). After a login with head code 0, the name and the DES-encrypted
 * password are kept for the remember plugin when asked.
 */
public class NSMeapLoginBusiness {
	public static final String INTERFACE = "c.n.m.login.ILogin";
	public static final String METHOD = "login";
	private static final String LOGIN_FILE = "ns_login_file";
	private final Activity activity;

	public NSMeapLoginBusiness(Activity activity) {
		this.activity = activity;
	}

	public void netLoginINGWithSaveOption(String url, String user, String pwd, HashMap params, boolean saveName,
			boolean savePwd, boolean isSign, Handler handler) {
		netLoginINGWithSavaOption(url, user, pwd, null, params, saveName, savePwd, isSign, handler);
	}

	public void netLoginINGWithSavaOption(String url, final String user, final String pwd, String extra, HashMap params,
			final boolean saveName, final boolean savePwd, boolean isSign, final Handler handler) {
		final String deviceId = AppUtil.getDeviceId(activity);
		NSMeapHttpRequest request = new NSMeapHttpRequest();
		request.getHead().setInteface(INTERFACE).setMethod(METHOD).setDeviceId(deviceId);
		request.setIsSign(isSign);
		NSMeapHttpRequest.RequestBody body = request.getBody();
		body.putParameter("userName", user);
		body.putParameter("password", pwd);
		if (extra != null) {
			body.putParameter("extra", extra);
		}
		for (Object entry : params.entrySet()) {
			Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry;
			body.putParameter(String.valueOf(e.getKey()), e.getValue());
		}
		request.setUrl(url);
		new NSMeapHttpClient(activity).post(request, new NSMeapDataBeanHttpResponseHandler(request, activity) {
			@Override
			public void onFailure(Exception e, String responseBody) {
				handler.obtainMessage(505, e).sendToTarget();
			}

			@Override
			protected void onSuccess(int status, Header[] headers, Object response) {
				if (response instanceof NSMeapHttpResponse
						&& ((NSMeapHttpResponse) response).getHead().getCode().getValue().intValue() == 0) {
					if (saveName) {
						SharedUtil.putString(activity, LOGIN_FILE, "remember_name", user);
					}
					if (savePwd) {
						try {
							SharedUtil.putString(activity, LOGIN_FILE, "remember_pwd",
									Base64.encodeToString(DES.encrypt(pwd.getBytes(), deviceId), Base64.NO_WRAP));
						} catch (Exception e) {
							handler.obtainMessage(505, e).sendToTarget();
							return;
						}
					}
				}
				handler.obtainMessage(status, response).sendToTarget();
			}
		});
	}
}
