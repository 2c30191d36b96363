/*
 * Handles the reply to a message count query for UserCenterFragment. On success it stores the
 * count in the fragment and shows it in pointsView. On a failure or any other respCode it keeps
 * the message in the fragment's shared failureMessage. onFinish then toasts that message, clears
 * it, and shows or hides MainActivity's static top image by messageCount, so it depends on the
 * state the other two callbacks leave behind.
 */
package com.brirevia.mbank.home;

import android.content.Context;
import android.view.View;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.activity.MainActivity;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数量查询响应处理
 *
 */
final class AccountCountHandler extends
		NSMeapDataBeanHttpResponseHandler {
	final UserCenterFragment owner;

	AccountCountHandler(UserCenterFragment owner,
			NSMeapHttpRequest nSMapHttpRequest, Context context) {
		super(nSMapHttpRequest, context);
		this.owner = owner;
	}
	/**
	 * Keeps the failure message in failureMessage for the toast in onFinish.
	 */
	@Override
	public void onFailure(Exception e, String rspMsg) {
		super.onFailure(e, rspMsg);
		owner.failureMessage = rspMsg;
	};
	
	/**
	 * Runs after success or failure. messageCount must hold an integer string, as parseInt throws
	 * otherwise; a count above zero shows the top image, zero or less hides it.
	 */
	@Override
	public void onFinish() {
		super.onFinish();
		ToastUtils.showUpdatingToast(owner.activity, owner.failureMessage);
		// Cleared after the toast so a later handler that shares failureMessage does not show the
		// same text again.
		owner.failureMessage = null;
		if(Integer.parseInt(owner.messageCount)>0){
			MainActivity.topImage.setVisibility(View.VISIBLE);
		}else{
			MainActivity.topImage.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSuccess(int statusCode, Header[] headers,
			Object response) {
		super.onSuccess(statusCode, headers, response);
		// A null parsed bean ends handling here, and messageCount and failureMessage keep whatever
		// values they had for onFinish.
		DataBean responseBean = ServiceRequestManager.getInstance(owner.activity).parseBean(response);
		if (responseBean == null) {
			return;
		}
		String data = ((String) responseBean.getEndpointValue("data"));
		JSONObject json=null;
		try {
			json = new JSONObject(data);
			// Only a respCode equal to this fixed code takes the count; any other code keeps
			// respMsg for the toast in onFinish and leaves messageCount unchanged.
			if(json.optString("respCode").equals("0000000000")){
				// A missing count becomes "0", so onFinish hides the top image.
				owner.messageCount = json.optString("count","0");
				owner.pointsView.setText(owner.messageCount);
			}else{
				owner.failureMessage = json.optString("respMsg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
