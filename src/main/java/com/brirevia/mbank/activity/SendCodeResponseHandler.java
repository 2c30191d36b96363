/*
 * Handles the reply to a send-verification-code request for RegisterPhoneActivity. onSuccess
 * parses the bean's "data" as JSON and stores its rtnCont in the static
 * RegisterPhoneActivity.authInfo. On code "0000000000" it sets agreed and starts a ResendCodeTimer
 * tied to this handler. onFailure records promptMessage, and onFinish toasts "sent" or "failed"
 * depending on agreed.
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

final class SendCodeResponseHandler extends NSMeapDataBeanHttpResponseHandler {
	final RegisterPhoneActivity activity;
	
	SendCodeResponseHandler(RegisterPhoneActivity activity, NSMeapHttpRequest arg0,
			Context arg1) {
		super(arg0, arg1);
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception arg0, String arg1) {
		super.onFailure(arg0, arg1);
		activity.promptMessage = arg1;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// agreed is read as it stands after onSuccess; this class only ever sets it to true.
		if (activity.agreed)
			ToastUtils.showUpdatingToast(activity.activity, "验证码已发送");
		else
			ToastUtils.showUpdatingToast(activity.activity, "验证码发送失败");
	}

	@Override
	protected void onSuccess(int arg0, Header[] arg1, Object arg2) {
		super.onSuccess(arg0, arg1, arg2);
		
		ServiceRequestManager manager = ServiceRequestManager.getInstance(activity.activity);
		DataBean bean = manager.parseBean(arg2);
		if (bean == null)
			return;
		String data = (String) bean.getEndpointValue("data");
		if (StringUtils.isEmpty(data))
			return;
		try {
			JSONObject json = new JSONObject(data);
			String code = json.getString("respCode");
			// authInfo is set from rtnCont whatever the code, before the success check; a missing
			// key throws and skips the rest.
			RegisterPhoneActivity.authInfo = json.getString("rtnCont");
			if (!StringUtils.isEmpty(code) && code.equals("0000000000")) {
				activity.agreed = true;
				// The timer reaches the activity's buttons through this handler's activity field.
				new ResendCodeTimer(this).start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
