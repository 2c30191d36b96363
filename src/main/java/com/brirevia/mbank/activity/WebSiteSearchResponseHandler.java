/*
 * Handles the reply to a branch search for WebSiteFoundActivity. onSuccess parses the bean's
 * "data" into a WebSiteSearchListVo, records its code and list on the activity, and binds a new
 * BranchListAdapter to the list view. onFailure stores its message in searchMsg. onFinish clears
 * branchName, toasts searchMsg unless the code is "0000000000", and dismisses the loader.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.adapter.BranchListAdapter;
import com.brirevia.mbank.entity.WebSiteSearchListVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;

import org.apache.http.Header;

final class WebSiteSearchResponseHandler extends
		NSMeapDataBeanHttpResponseHandler {
	final WebSiteFoundActivity activity;
	
	WebSiteSearchResponseHandler(WebSiteFoundActivity activity, NSMeapHttpRequest arg0, Context arg1) {
		super(arg0, arg1);
		this.activity = activity;
	}

	@Override
	public void onFailure(Exception arg0, String arg1) {
		super.onFailure(arg0, arg1);
		
		activity.searchMsg = arg1;
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// branchName is cleared after every search, whether it succeeded or failed.
		activity.branchName = "";
		// searchCode holds the respCode from the last successful reply and must not be null.
		// Any non-success code shows searchMsg.
		if (!activity.searchCode.equals("0000000000")) {
			ToastUtils.showUpdatingToast(activity.activity, activity.searchMsg);
		}
		if (activity.loader != null)
			activity.loader.dismiss();
	}

	@Override
	protected void onSuccess(int arg0, Header[] arg1, Object arg2) {
		super.onSuccess(arg0, arg1, arg2);
		
		ServiceRequestManager manager = ServiceRequestManager.getInstance(activity.activity);
		DataBean bean = manager.parseBean(arg2);
		if (bean == null)
			return;
		String data = (String) bean.getEndpointValue("data");
		activity.searchListVo = activity.gson.fromJson(data,
				WebSiteSearchListVo.class);
		activity.searchCode = activity.searchListVo.getRespCode();
		activity.siteList = activity.searchListVo.getList();
		// A new adapter is bound on every successful reply, even when the list is null.
		activity.searchAdapter = new BranchListAdapter(activity.activity,
				activity.siteList);
		activity.refreshListView.setAdapter(activity.searchAdapter);
		// A null list sets the no-results message, but a non-success code then overwrites it with
		// the server message below.
		if (activity.siteList == null) {
			activity.searchMsg = "未搜索到结果";
		}
		if (!activity.searchCode.equals("0000000000"))
			activity.searchMsg = activity.searchListVo.getRespMsg();
	}

}
