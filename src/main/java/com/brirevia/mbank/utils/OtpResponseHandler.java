/*
 * Reads the OTP status reply for sendRegisterCode. An error respCode or a transport failure is
 * kept in manager.otpError. A success picks the OTP screen from one character of secrtyType and
 * from whether the OTP_ac and OTP_sn preferences are both set. onFinish then dismisses the dialog,
 * toasts otpError and finishes the activity if asked.
 */
package com.brirevia.mbank.utils;

import android.content.Context;
import android.content.Intent;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.activity.OTPAgentActivity;
import com.brirevia.mbank.activity.OTPPromptActivity;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * OTP异步请求回调处理
 */
final class OtpResponseHandler extends
NSMeapDataBeanHttpResponseHandler {
final ServiceRequestManager manager;
private final boolean finish;

public OtpResponseHandler(ServiceRequestManager outer, NSMeapHttpRequest arg0, Context arg1, boolean finish) {
	super(arg0, arg1);
	this.manager = outer;
	this.finish = finish;
}

@Override
protected void onSuccess(int statusCode, Header[] headers,
		Object response) {
	super.onSuccess(statusCode, headers, response);
	DataBean dataBean = ServiceRequestManager.parseBean(response);
	if (dataBean != null) {
		String data = (String) dataBean.getEndpointValue("data");
		if (!StringUtils.isEmpty(data)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(data);
				String respCode = jsonObject.optString("respCode");
				String respMsg = "";
				String secrtyType = jsonObject.optString("secrtyType");
				// Any respCode other than the ten-zero value is a failure, and its respMsg is kept
				// for the toast in onFinish.
				if (!respCode.equals("0000000000")){
					respMsg = jsonObject.optString("respMsg");
					manager.otpError = respMsg;
				} else {
					// 第12位为令牌开启标志
					if (!StringUtils.isEmpty(secrtyType) && secrtyType.length() >= 12){
						String otpShowFlag = secrtyType.substring(11, 12);
						String otpAc = SharedPrefs.getString("OTP_ac");
						String otpSn = SharedPrefs.getString("OTP_sn");
						boolean isHaveAcSn = !StringUtils.isEmpty(otpAc) && !StringUtils.isEmpty(otpSn);

						// Example: flag "1" with both values stored opens OTPAgentActivity. Flag
						// "0", or either value missing, opens OTPPromptActivity. Any other flag,
						// such as "2" with both values stored, sets an error message instead.
						if (otpShowFlag.equals("1") && isHaveAcSn){
							manager.otpEntryIntent = new Intent(ServiceRequestManager.activity, OTPAgentActivity.class);
							ServiceRequestManager.activity.startActivity(manager.otpEntryIntent);
						} else if(otpShowFlag.equals("0") || !isHaveAcSn){
							manager.otpEntryIntent = new Intent(ServiceRequestManager.activity, OTPPromptActivity.class);
							ServiceRequestManager.activity.startActivity(manager.otpEntryIntent);
						} else {
							manager.otpError = "无法获取令牌开启状态";
						}
						
					}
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
	manager.otpError = arg1;
}

@Override
public void onFinish() {
	super.onFinish();
	if (manager.progressDialog != null)
		manager.progressDialog.dismiss();
	ToastUtils.showUpdatingToast(ServiceRequestManager.activity, manager.otpError);
	if (finish)
		ServiceRequestManager.activity.finish();
}

}
