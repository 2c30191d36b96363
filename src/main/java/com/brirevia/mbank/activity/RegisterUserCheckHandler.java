/*
 * Handles the reply to an account-exists check for RegisterUserActivity. onSuccess parses the
 * bean's "data" into a UserExitVo kept in userExitInfo, puts its message into checkMessage, and
 * sets accountChecked when the code is "0000000000". onFailure records only the message. onFinish
 * runs after either path and, when accountChecked is true, toasts a repeated-email or
 * repeated-phone string chosen by the type of the activity's account.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.entity.user.UserExitVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;

final class RegisterUserCheckHandler extends NSMeapDataBeanHttpResponseHandler {
	final RegisterUserActivity activity;
	
	RegisterUserCheckHandler(RegisterUserActivity activity, NSMeapHttpRequest arg0, Context arg1) {
		super(arg0, arg1);
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception arg0, String arg1) {
		super.onFailure(arg0, arg1);
		
		// The failure message is stored in checkMessage.
		activity.checkMessage = arg1;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (activity.accountChecked) {
			// A getAccountType result ending in "2" selects the email message; any other ending
			// selects the phone message.
			if (activity.getAccountType(activity.account).endsWith("2")) {
				ToastUtils.showUpdatingToast(activity.activity, activity.getString(R.string.register_repeated_email));
			} else {
				ToastUtils.showUpdatingToast(activity.activity, activity.getString(R.string.register_repeated_phone));
			}
		}
	}

	@Override
	protected void onSuccess(int arg0, Header[] arg1, Object arg2) {
		super.onSuccess(arg0, arg1, arg2);
		
		ServiceRequestManager manager = ServiceRequestManager.getInstance(activity.activity);
		DataBean bean = manager.parseBean(arg2);
		if (bean == null)
			return;
		String data = (String) bean.getEndpointValue("data");
		// Null or empty data leaves userExitInfo, checkMessage and accountChecked unchanged.
		if (StringUtils.isEmpty(data))
			return;
		activity.userExitInfo = activity.gson.fromJson(data,
				UserExitVo.class);
		activity.checkMessage = activity.userExitInfo.getRespMsg();
		String code = activity.userExitInfo.getRespCode();
		// The null check comes first so equals is never called on null; non-success codes leave
		// accountChecked as it was.
		if (!StringUtils.isEmpty(code)) {
			if (code.equals("0000000000")) {
				activity.accountChecked = true;
			}
		}
	}

}
