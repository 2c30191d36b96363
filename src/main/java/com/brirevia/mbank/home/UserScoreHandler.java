/*
 * Handles the user score reply for UserCenterFragment by reading userScore from the returned data
 * JSON and passing it to the fragment's setUserScore. Failures show a long toast. A null parsed
 * bean, empty data or an empty score leaves the fragment untouched, and malformed JSON is only
 * printed.
 */
package com.brirevia.mbank.home;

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

final class UserScoreHandler extends
		NSMeapDataBeanHttpResponseHandler {
	final UserCenterFragment owner;

	UserScoreHandler(UserCenterFragment owner,
			NSMeapHttpRequest nSMapHttpRequest, Context context) {
		super(nSMapHttpRequest, context);
		this.owner = owner;
	}
	@Override
	public void onFailure(Exception e, String rspMsg) {
		super.onFailure(e, rspMsg);
		ToastUtils.showLong(owner.activity, rspMsg);
	};
	
	@Override
	public void onFinish() {
		super.onFinish();
	}

	@Override
	protected void onSuccess(int statusCode, Header[] headers,
			Object response) {
		super.onSuccess(statusCode, headers, response);
		DataBean responseBean = ServiceRequestManager.getInstance(owner.activity).parseBean(response);
		if (responseBean == null) {
			return;
		}
		String data = ((String) responseBean.getEndpointValue("data"));
		try {
			if (!StringUtils.isEmpty(data)) {
				JSONObject json = new JSONObject(data);
				String score = json.optString("userScore");
				if (!StringUtils.isEmpty(score)) {
					// The score is handed over as the raw string, and any formatting is left to
					// setUserScore.
					owner.setUserScore(score);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
