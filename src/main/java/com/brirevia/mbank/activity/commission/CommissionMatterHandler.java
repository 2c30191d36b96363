/*
 * Handles the pending-items reply. onSuccess parses the body into StationMsgListVo and either
 * installs a StationMsgAdapter on the activity's list or stores the server's message; onFailure
 * stores the failure content; onFinish toasts whatever responseMsg then holds.
 */
package com.brirevia.mbank.activity.commission;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.adapter.StationMsgAdapter;
import com.brirevia.mbank.entity.station.StationMsgListVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;

final class CommissionMatterHandler extends
		NSMeapDataBeanHttpResponseHandler {
	
	final CommissionMatterActivity activity;

	CommissionMatterHandler(CommissionMatterActivity activity,
			NSMeapHttpRequest request, Context context) {
		super(request, context);
		this.activity = activity;
	}

	@Override
	public final void onFailure(Exception error, String content) {
		super.onFailure(error, content);
		activity.responseMsg = content;
	}

	@Override
	public final void onFinish() {
		super.onFinish();
		// Toasts responseMsg with no check; after a reply with code "0000000000" it is still the
		// empty string set in initData.
		ToastUtils.showUpdatingToast(activity.activity, activity.responseMsg);
	}
	
	@Override
	protected final void onSuccess(int httpStatusCode, Header[] headers,
			Object content) {
		super.onSuccess(httpStatusCode, headers, content);
		DataBean result = ServiceRequestManager.getInstance(activity.activity).parseBean(content);
		if (result != null) {
			StationMsgListVo items = activity.gson.fromJson((String) result.getEndpointValue("data"), StationMsgListVo.class);
			// Only the code "0000000000" leads to the list being installed; any other code keeps
			// respMsg for the toast, and a null msglist leaves the list unchanged.
			if (!"0000000000".equals(items.getRespCode())) {
				activity.responseMsg = items.getRespMsg();
			} else if (items.getMsglist() != null) {
				activity.listView.setAdapter(new StationMsgAdapter(activity.activity, items.getMsglist()));
			}
		}
	}
}
