/*
 * Handles the reply to the web-login confirmation that MipcaActivityCapture.handleDecode posts.
 * The outcome is reported with a toast, and onFinish dismisses the activity's loader and closes
 * the scan page.
 */
package com.fenletro.app.zxing;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class ScanLoginResponseHandler extends NSMeapDataBeanHttpResponseHandler {
	/**
	 * Provides the loader, the finish call and the toast context; the base class gets the separate
	 * Context argument.
	 */
	final MipcaActivityCapture activity;

	ScanLoginResponseHandler(MipcaActivityCapture activity,NSMeapHttpRequest mMeapRequest, Context mContext) {
		super(mMeapRequest, mContext);
		this.activity = activity;
	}

	/**
	 * 请求结束时关闭加载框并关闭扫码页
	 */
	@Override
	public final void onFinish() {
		super.onFinish();
		if (activity.loader != null)
			activity.loader.dismiss();
		activity.finish();
	}

	/**
	 * 请求成功时解析返回结果并提示
	 */
	@Override
	protected final void onSuccess(int statusCode, Header[] headers,
			Object responseBodyString) {
		super.onSuccess(statusCode, headers, responseBodyString);
		final DataBean returnDataBean;
		ServiceRequestManager.getInstance(activity.activity);
		// The response body becomes a DataBean whose data endpoint holds a JSON string with
		// respCode and respMsg.
		returnDataBean = ServiceRequestManager.parseBean(responseBodyString);
		if (returnDataBean != null) {
			String bodyDataJSON = returnDataBean
					.getEndpointValue("data").toString();
			try {
				JSONObject responseJson = new JSONObject(bodyDataJSON);
				String respCode = responseJson.optString("respCode");
				String respMsg = responseJson.optString("respMsg");
				// Only the exact code 0000000000 counts as success. Any other reply is shown as
				// code and message joined by a colon.
				if (respCode.equals("0000000000")) {
					ToastUtils.showUpdatingToast(activity.activity, "扫码成功");
				} else {
					ToastUtils.showUpdatingToast(activity.activity, respCode+":"+respMsg);
				}
			} catch (JSONException e) {
				// Malformed data JSON is only logged, and no toast appears.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 请求失败时提示错误信息
	 */
	@Override
	public final void onFailure(Exception e, String responseString) {
		super.onFailure(e, responseString);
		// The raw response text is shown as the error message.
		ToastUtils.showUpdatingToast(activity.activity, responseString);
	}
}
