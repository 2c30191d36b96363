/*
 * Handles the reply to sendDeviceInfo. A blank or non-success respCode, or a transport failure,
 * puts a message in manager.registerError, which onFinish shows as a toast. onFinish also clears
 * the agreement flag, authInfo and cert held in RegisterPhoneActivity statics, so each attempt
 * must set them again before sendDeviceInfo reads them.
 */
package com.brirevia.mbank.utils;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.activity.RegisterPhoneActivity;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class RegisterResponseHandler extends NSMeapDataBeanHttpResponseHandler {
	final ServiceRequestManager manager;

	public RegisterResponseHandler(ServiceRequestManager outer, NSMeapHttpRequest arg0,
			Context arg1) {
		super(arg0, arg1);
		this.manager = outer;
	}

	@Override
	protected void onSuccess(int statusCode, Header[] headers,
			Object response) {
		super.onSuccess(statusCode, headers, response);
		ServiceRequestManager.getInstance(ServiceRequestManager.activity);
		DataBean dataBean = ServiceRequestManager.parseBean(response);
		if (dataBean != null) {
			String data = (String) dataBean.getEndpointValue("data");
			if (!StringUtils.isEmpty(data)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(data);
					String respCode = jsonObject.optString("respCode");
					String respMsg;
					// A missing respCode counts as failure, because optString turns it into empty
					// text; on success registerError keeps the null set by sendDeviceInfo.
					if (StringUtils.isEmpty(respCode) || !respCode.equals("0000000000")){
						respMsg = jsonObject.optString("respMsg");
						manager.registerError = respMsg;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onFailure(Exception arg0, String arg1) {
		super.onFailure(arg0, arg1);
		// The transport failure text replaces any earlier message, so onFinish reports it.
		manager.registerError = arg1;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		
		RegisterPhoneActivity.agreementChecked = false;
		RegisterPhoneActivity.authInfo = null;
		RegisterPhoneActivity.cert = null;
		ToastUtils.showUpdatingToast(ServiceRequestManager.activity, manager.registerError);
	}
}
