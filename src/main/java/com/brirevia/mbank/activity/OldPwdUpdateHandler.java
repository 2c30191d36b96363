/*
 * Applies the new password for OldUserEditPwd and reacts to the result. onSuccess parses the data
 * endpoint as JSON into updateCode and lastError, and onFailure stores the failure content in
 * lastError. onFinish dismisses the loader if present. On code "0000000000" it shows the success
 * dialog, sets AppConfig.openMemberTab and finishes. Any other result shows an error toast and
 * fetches a new random key for the old-password field.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import cn.passguard.PassGuardEdit;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;
import com.brirevia.mbank.config.AppConfig;
import com.brirevia.mbank.utils.ServiceRequestManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class OldPwdUpdateHandler extends NSMeapDataBeanHttpResponseHandler {
	final OldUserEditPwd	activity;
	
	OldPwdUpdateHandler(OldUserEditPwd oldUserEditPwd,
			NSMeapHttpRequest request, Context context) {
		super(request, context);
		activity = oldUserEditPwd;
	}

	@Override
	public final void onFailure(final Exception error, final String content) {
		super.onFailure(error, content);
		// updateCode is left as it was, so onFinish takes the toast branch unless an earlier
		// success code remains.
		activity.lastError = content;
	}

	
	@Override
	public final void onFinish() {
		super.onFinish();
		if (activity.loader != null) {
			activity.loader.dismiss();
		}
		/**
		 * 修改成功则关闭当前界面.
		 */
		if (!StringUtils.isEmpty(activity.updateCode) && 
				activity.updateCode.equals("0000000000")) {
			activity.showSucceedDialog();
			// openMemberTab is set before the activity finishes, right after the success dialog is
			// shown.
			AppConfig.openMemberTab = true;
			activity.finish();
		} else {
			// Falls back to updateCode when neither callback stored a message.
			if (StringUtils.isEmpty(activity.lastError)) {
				activity.lastError = activity.updateCode;
			}
			ToastUtils.showUpdatingToast(activity.activity, activity.lastError);
			// A fresh random key is fetched for oldPwdEdit so the field is ready for another
			// attempt.
			ServiceRequestManager.getInstance(activity.activity).
				fetchRandomKey(
						new PassGuardEdit[]{activity.oldPwdEdit});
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
				try {
					final JSONObject jsonObject = new JSONObject(data);
					// updateCode holds respCode, and onFinish compares it with "0000000000";
					// optString gives "" for a missing key.
					activity.updateCode = 
							jsonObject.optString("respCode");
					activity.lastError = 
							jsonObject.optString("respMsg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
}
