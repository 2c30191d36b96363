/*
 * Handles the grow level reply for UserCenterFragment by reading growLevel from the returned data
 * JSON and handing it to a RatingHandler, which sets scoreRating. Failures show a long toast. A
 * null bean, empty data or an empty level leaves the rating unchanged, and malformed JSON is only
 * logged.
 */
package com.brirevia.mbank.home;

import android.content.Context;
import android.os.Message;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.StringUtils;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class GrowLevelHandler extends
		NSMeapDataBeanHttpResponseHandler {
	final UserCenterFragment owner;

	GrowLevelHandler(UserCenterFragment owner,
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
				String level = json.optString("growLevel");
				if (!StringUtils.isEmpty(level)) {
					// The Handler binds to the current thread's looper, so the rating is set by a
					// queued message after this callback returns rather than inline.
					new RatingHandler(this, level).sendMessage(new Message());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
