/*
 * Handles the reply to a branch error report from WebSiteErrorActivity. onSuccess parses the
 * bean's "data" JSON and toasts success on code "0000000000" and failure otherwise. onFailure
 * stores its message in typeLabel. onFinish toasts typeLabel after either path and dismisses the
 * loader if there is one.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class WebSiteErrorSubmitHandler extends
		NSMeapDataBeanHttpResponseHandler {
	final WebSiteErrorActivity activity;
	
	WebSiteErrorSubmitHandler(WebSiteErrorActivity activity, NSMeapHttpRequest arg0, Context arg1) {
		super(arg0, arg1);
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception arg0, String arg1) {
		super.onFailure(arg0, arg1);
		// typeLabel serves as the message slot that onFinish toasts.
		activity.typeLabel = arg1;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		ToastUtils.showUpdatingToast(activity.activity,
				activity.typeLabel);
		if (activity.loader != null)
			activity.loader.dismiss();
	}

	@Override
	protected void onSuccess(int arg0, Header[] arg1, Object arg2) {
		super.onSuccess(arg0, arg1, arg2);
		ServiceRequestManager manager = ServiceRequestManager
				.getInstance(activity.activity);
		DataBean bean = manager.parseBean(arg2);
		if (bean == null)
			return;
		String data = (String) bean.getEndpointValue("data");
		// Null or empty data shows no toast here.
		if (!StringUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				String code = json.getString("respCode");
				// Any other code gives the failure toast. A missing respCode throws, and onSuccess
				// then shows the failure toast.
				if (!StringUtils.isEmpty(code) && code.equals("0000000000")) {
					ToastUtils.showUpdatingToast(activity.activity, "提交成功");
				} else {
					ToastUtils.showUpdatingToast(activity.activity, "网络或信息有误，提交失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtils.showUpdatingToast(activity.activity, "网络或信息有误，提交失败");
			}
		}
	}

}
