/*
 * Handles the security level reply for UserCenterFragment and maps the level code to a star count
 * on levelRating. A failure message is parked in the fragment's shared failureMessage and toasted
 * in onFinish. The failed flag ensures that onFinish toasts only after this handler's own failure.
 */
package com.brirevia.mbank.home;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全级别查询响应处理
 *
 */
final class SecurityLevelHandler extends
		NSMeapDataBeanHttpResponseHandler {
	final UserCenterFragment owner;
	/**
	 * Set by onFailure and reset at the end of each onFinish, so each request starts unflagged.
	 */
	private boolean failed;

	SecurityLevelHandler(UserCenterFragment owner,
			NSMeapHttpRequest nSMapHttpRequest, Context context) {
		super(nSMapHttpRequest, context);
		this.owner = owner;
	}
	/**
	 * Keeps the failure message in failureMessage so onFinish can show it as a toast.
	 */
	@Override
	public void onFailure(Exception e, String rspMsg) {
		super.onFailure(e, rspMsg);
		owner.failureMessage = rspMsg;
		failed = true;
	};
	
	/**
	 * Runs after success or failure; after a failure it shows what failureMessage holds, once.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		if (failed) {
			ToastUtils.showUpdatingToast(owner.activity, owner.failureMessage);
			owner.failureMessage = null;
		}
		failed = false;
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
		JSONObject json=null;
		try {
			json = new JSONObject(data);
			// getString throws JSONException when usrSecrtyLevel is absent, and the catch below
			// leaves the rating unchanged.
			String level = json.getString("usrSecrtyLevel");
			if(level!=null){
				// "01", "02" and "03" give 1, 3 and 5 stars; any other code leaves the rating as
				// it was.
				if(level.equals("01")){
					owner.levelRating.setRating(1f);
				}else if(level.equals("02")){
					owner.levelRating.setRating(3f);
				}else if(level.equals("03")){
					owner.levelRating.setRating(5f);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
