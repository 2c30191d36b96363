/*
 * Handles the reply to a phone-number check for RegisterPhoneActivity. onSuccess parses the bean's
 * "data" into a UserExitVo, copies its message into promptMessage, and sets mobileVerified when
 * the code is "0000000000". onFailure only records the message. onFinish then toasts that the
 * number is already registered whenever mobileVerified is true, so a success code from this check
 * means the number is taken.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.entity.user.UserExitVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;

final class PhoneCheckResponseHandler extends NSMeapDataBeanHttpResponseHandler {
	final RegisterPhoneActivity activity;
	
	PhoneCheckResponseHandler(RegisterPhoneActivity activity, NSMeapHttpRequest arg0,
			Context arg1) {
		super(arg0, arg1);
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception arg0, String arg1) {
		super.onFailure(arg0, arg1);
		
		// On failure the message text is stored in promptMessage.
		activity.promptMessage = arg1;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// This class only ever sets mobileVerified to true.
		if (activity.mobileVerified)
			ToastUtils.showUpdatingToast(activity.activity, "手机号已被注册");
	}

	@Override
	protected void onSuccess(int arg0, Header[] arg1, Object arg2) {
		super.onSuccess(arg0, arg1, arg2);
		
		ServiceRequestManager manager = ServiceRequestManager.getInstance(activity.activity);
		DataBean bean = manager.parseBean(arg2);
		if (bean == null)
			return;
		String data = (String) bean.getEndpointValue("data");
		// Null or empty data leaves userVo, promptMessage and mobileVerified as they were.
		if (StringUtils.isEmpty(data))
			return;
		activity.userVo = activity.gson.fromJson(data, UserExitVo.class);
		activity.promptMessage = activity.userVo.getRespMsg();
		String code = activity.userVo.getRespCode();
		// The empty check runs first so equals is never called on null; any other code leaves
		// mobileVerified unchanged.
		if (!StringUtils.isEmpty(code) && code.equals("0000000000")) {
			activity.mobileVerified = true;
		}
	}

}
