/*
 * Handles the reply to the registration request for RegisterUserActivity and carries the submitted
 * phone and password. onSuccess parses the bean's "data" into a UserInfoVo stored in
 * LoginActivity.userInfo and keeps its message in failMessage. On code "0000000000" it calls
 * registrationSuccess; on "EBUI020005" it swaps in a repeated-account string. onFinish dismisses
 * the loader and then branches on the activity's resultHandled flag: when the flag is set it
 * toasts and closes the screen, otherwise it toasts failMessage and calls fetchRandomKey for the
 * two password fields.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.R;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.user.UserInfoVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;

final class RegisterUserResponseHandler extends NSMeapDataBeanHttpResponseHandler {
	/**
	 * Saved at construction so onFinish can hand them to auto-login.
	 */
	private final String phone;
	private final String password;
	final RegisterUserActivity activity;
	
	RegisterUserResponseHandler(RegisterUserActivity activity, NSMeapHttpRequest arg0, Context arg1, String phone, String password) {
		super(arg0, arg1);
		this.activity = activity;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public void onFailure(Exception arg0, String arg1) {
		super.onFailure(arg0, arg1);
		activity.failMessage = arg1;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		if (activity.loader != null)
			activity.loader.dismiss();
		// resultHandled is read here but not set in this class.
		if (activity.resultHandled) {
			// An account type ending in "2" takes the email path: it toasts a request to verify by
			// mail and closes, with no auto-login.
			if (activity.getAccountType(activity.accountEdit.getText().toString()).endsWith("2")) {
				ToastUtils.showUpdatingToast(activity.activity, "邮件已发送，请前往邮件认证");
				activity.finish();
			} else {
				// Stores the phone under USERPHONE and sets AppConfig's auto-login account,
				// password and pending flag before finish, so they outlive this screen.
				SharedPrefs.putString("USERPHONE", phone);
				ToastUtils.showUpdatingToast(activity.activity, "注册成功,正在登录");
				AppConfig.autoLoginAccount = phone;
				AppConfig.autoLoginPassword = password;
				AppConfig.autoLoginPending = true;
				activity.finish();
			}
		} else {
			ToastUtils.showUpdatingToast(activity.activity, activity.failMessage);
			ServiceRequestManager manager = ServiceRequestManager.getInstance(activity.activity);
			// On failure both password edits are passed to fetchRandomKey.
			manager.fetchRandomKey(activity.passwordEdit, activity.confirmPwdEdit);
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
		if (!StringUtils.isEmpty(data)) {
			LoginActivity.userInfo = activity.gson.fromJson(data,
					UserInfoVo.class);
			String code = LoginActivity.userInfo.getRespCode();
			// failMessage takes the server message first, so for any code other than EBUI020005
			// onFinish toasts it unchanged.
			activity.failMessage = LoginActivity.userInfo.getRespMsg();
			if (!StringUtils.isEmpty(code)) {
				if (code.equals("0000000000")) {
					activity.registrationSuccess();
				} else if (code.equals("EBUI020005")) {
					// emailMode, not the account type that onFinish uses, decides which
					// repeated-account string replaces the message.
					if (activity.emailMode)
						activity.failMessage = activity.getString(R.string.register_repeated_email);
					else
						activity.failMessage = activity.getString(R.string.register_repeated_phone);
				}
			}
		}
	}
}
