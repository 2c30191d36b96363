/*
 * Completes fetchRandomKey. The data JSON of a successful reply supplies the random value and the
 * UUID, which are kept in the static AppConfig.randomKey and AppConfig.randomKeyUuid. onFinish
 * then sets randomKey as the cipher key of every PassGuardEdit passed in. A failure shows its
 * message as a toast.
 */
package com.brirevia.mbank.utils;

import android.content.Context;

import cn.passguard.PassGuardEdit;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.config.AppConfig;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class RandomKeyResponseHandler extends NSMeapDataBeanHttpResponseHandler {
	final ServiceRequestManager manager;
	private final PassGuardEdit[] editText;

	public RandomKeyResponseHandler(ServiceRequestManager outer, NSMeapHttpRequest arg0, Context arg1,
			PassGuardEdit[] editText) {
		super(arg0, arg1);
		this.manager = outer;
		this.editText = editText;
	}

	@Override
	protected void onSuccess(int statusCode, Header[] headers,
			Object response) {
		super.onSuccess(statusCode, headers, response);
		DataBean dataBean = ServiceRequestManager.parseBean(response);
		super.onSuccess(statusCode, headers, response);
		if (dataBean != null) {
			// The data endpoint holds a JSON string, so it is parsed separately; a parse error
			// leaves the previous key and UUID in place.
			String data = (String) dataBean.getEndpointValue("data");
			if (!StringUtils.isEmpty(data)) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(data);
					// optString does not throw, so once data parses, both statics are replaced
					// together and stay paired.
					AppConfig.randomKey = jsonObject.optString("random");
					AppConfig.randomKeyUuid = jsonObject.optString("UUID");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	public void onFailure(Exception arg0, String arg1) {
		super.onFailure(arg0, arg1);
		ToastUtils.showUpdatingToast(ServiceRequestManager.activity, arg1);
	}

	/**
	 * onFinish runs after success and after failure. On failure the edits get whatever key
	 * randomKey already held.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		// A null array is skipped, and an empty varargs array loops zero times.
		if (editText != null) {
			for (int i = 0; i < editText.length; i++) {
				editText[i].setCipherKey(AppConfig.randomKey);
			}
		}
	}

}
