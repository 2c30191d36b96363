/*
 * Handles the logout response for MainActivity. onSuccess clears the shared LoginActivity.userInfo
 * and clicks the first tab only when respCode is "0000000000". It shows respMsg as a long toast
 * whatever the code. Failures show the response content as a toast. onFinish dismisses the
 * progress dialog when one exists.
 */
package com.brirevia.mbank.activity;

import android.content.Context;
import android.text.TextUtils;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;

final class LogoutResponseHandler extends NSMeapDataBeanHttpResponseHandler {
	final MainActivity	activity;
	
	LogoutResponseHandler(MainActivity mainActivity,
			NSMeapHttpRequest request, Context context) {
		super(request, context);
		activity = mainActivity;
	}

	@Override
	public final void onFailure(final Exception error, final String content) {
		super.onFailure(error, content);
		ToastUtils.showUpdatingToast(activity.activityContext, content);
	}

	
	@Override
	public final void onFinish() {
		super.onFinish();
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
	}


	/**
	 * 成功后:
	 * 1.清除用户信息
	 * 2.切换到首页
	 */
	@Override
	protected final void onSuccess(final int statusCode, final Header[] headers,
			final Object body) {
		super.onSuccess(statusCode, headers, body);
		final ServiceRequestManager manager = 
				ServiceRequestManager.getInstance(activity.activityContext);
		final DataBean bean = manager.parseBean(body);
		if (bean != null) {
			final String respCode = (String) bean.getEndpointValue("respCode");
			final String respMsg = (String) bean.getEndpointValue("respMsg");
			if(!TextUtils.isEmpty(respCode) && respCode.equals("0000000000")){
				LoginActivity.userInfo = null;
				// performClick runs tab 0's own click handling as if the user had tapped it.
				activity.tabGroup.getChildAt(0).performClick();
			}
			
			// Runs for a non-success code too, so the server's message is shown either way.
			ToastUtils.showLong(activity.activityContext, respMsg);
		}
	}
}
