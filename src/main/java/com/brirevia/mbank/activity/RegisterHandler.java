/*
 * Handles the registration response for RegisterPhoneActivity. onSuccess decodes the data endpoint
 * into the shared LoginActivity.userInfo, keeps its message in failureMessage and calls
 * afterSuccessRegister on "0000000000". onFailure stores the failure content. onFinish dismisses
 * the loader. If activity.registering is set, it saves the phone number, shows a toast, fills
 * AppConfig's auto-login fields and finishes. Otherwise it shows failureMessage and fetches new
 * random keys for both password fields.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.entity.user.UserInfoVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brirevia.mbank.utils.SharedPrefs;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;

final class RegisterHandler extends NSMeapDataBeanHttpResponseHandler {
	final RegisterPhoneActivity	activity;
	/**
	 * Password given at construction; onFinish copies it into AppConfig.autoLoginPassword on the
	 * success branch.
	 */
	private final String				password;

	RegisterHandler(RegisterPhoneActivity registerPhoneActivity,
			NSMeapHttpRequest request, Context context, String pwd) {
		super(request, context);
		activity = registerPhoneActivity;
		password = pwd;
	}

	@Override
	public final void onFailure(final Exception error, final String content) {
		super.onFailure(error, content);
		activity.failureMessage = content;
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// 完成注册过程或者注册失败后，取消进度条
		if (activity.loader != null) {
			activity.loader.dismiss();
		}
		// The branch follows the registering flag rather than the response code; this handler only
		// reads that flag.
		if (activity.registering) {
			SharedPrefs.putString("USERPHONE", activity.mobileNumber);
			final String tipMessage = "注册成功,正在登录";
			ToastUtils.showUpdatingToast(activity.activity, tipMessage);
			AppConfig.autoLoginAccount = activity.mobileNumber;
			AppConfig.autoLoginPassword = password;
			// autoLoginPending is set after the account and password, so both are in place once
			// the flag is true.
			AppConfig.autoLoginPending = true;
			activity.finish();
		} else {
			ToastUtils.showUpdatingToast(activity.activity,
					activity.failureMessage);
			// On failure, fetchRandomKey runs for both password fields before another attempt.
			ServiceRequestManager.getInstance(activity.activity).fetchRandomKey(
					activity.pwdEdit, activity.confirmPwdEdit);
		}
	}

	@Override
	protected final void onSuccess(final int statusCode,
			final Header[] headers, final Object body) {
		super.onSuccess(statusCode, headers, body);
		final ServiceRequestManager manager = 
				ServiceRequestManager.getInstance(activity.activity);
		final DataBean bean = manager.parseBean(body);
		if (bean != null) {
			final String data = (String) bean.getEndpointValue("data");
			if (!StringUtils.isEmpty(data)) {
				LoginActivity.userInfo = activity.gson
						.fromJson(data, UserInfoVo.class);
				final String respCode = LoginActivity.userInfo.getRespCode();
				activity.failureMessage = LoginActivity.userInfo.getRespMsg();
				if (!StringUtils.isEmpty(respCode) && respCode.equals("0000000000")) {
					activity.afterSuccessRegister();
				}
			}
		}
	}
}
