/*
 * Checks the old password for OldUserEditPwd and decides whether the change goes ahead. onSuccess
 * reads the data endpoint as JSON and stores its respCode and respMsg in checkCode and errorMsg.
 * onFailure stores the failure content in errorMsg. onFinish then either calls modifyPassword, or
 * dismisses the loader and shows an error toast.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;
import com.brirevia.mbank.utils.ServiceRequestManager;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class OldPwdCheckHandler extends NSMeapDataBeanHttpResponseHandler {
	final OldUserEditPwd	activity;
	
	OldPwdCheckHandler(OldUserEditPwd oldUserEditPwd,
			NSMeapHttpRequest request, Context context) {
		super(request, context);
		activity = oldUserEditPwd;
	}

	@Override
	public final void onFailure(final Exception error, final String content) {
		super.onFailure(error, content);
		// Only errorMsg is set here. checkCode keeps any earlier value, so onFinish takes the
		// error branch unless an earlier success code remains.
		activity.errorMsg = content;
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// checkCode holds the respCode stored by onSuccess. Both "0000000000" and "EBBC120027" go to
		// the next step, and the loader is left open on that path.
		if (!StringUtils.isEmpty(activity.checkCode) &&
				(activity.checkCode.equals("0000000000") || 
				activity.checkCode.equals("EBBC120027"))) {
			activity.modifyPassword();
		} else {
			if (activity.loader != null) {
				activity.loader.dismiss();
			}
			// With no stored message, the code itself is shown. For example, an empty respMsg with
			// respCode "X1" shows "X1".
			if (StringUtils.isEmpty(activity.errorMsg)) {
				activity.errorMsg = activity.checkCode;
			}
			ToastUtils.showUpdatingToast(activity.activity, activity.errorMsg);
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
					// optString returns "" for a missing key. Malformed JSON leaves checkCode and
					// errorMsg as they were before.
					activity.checkCode = 
							jsonObject.optString("respCode");
					activity.errorMsg = 
							jsonObject.optString("respMsg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
}
