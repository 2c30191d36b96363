/*
 * Turns the server's function-resource response into activity.newFunctionVo for MainActivity.
 * onSuccess parses the body into a DataBean, reads its appResource list and copies each entry's
 * fields into a NewFunctionInfo. It replaces newFunctionVo only when that list has at least one
 * entry. On failure, the response content is shown as a toast. onFinish then hands off to
 * activity.checkFunctionUpdates.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.entity.NewFunctionInfo;
import com.brirevia.mbank.entity.NewFunctionVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

final class FunctionResourceHandler extends NSMeapDataBeanHttpResponseHandler {
	final MainActivity	activity;
	
	FunctionResourceHandler(MainActivity mainActivity,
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
		// onFinish runs after both success and failure, so the update check runs on either
		// path (it returns at once when no list arrived).
		activity.checkFunctionUpdates();
	}


	@Override
	protected final void onSuccess(final int statusCode, final Header[] headers,
			final Object body) {
		super.onSuccess(statusCode, headers, body);
		final ServiceRequestManager manager = 
				ServiceRequestManager.getInstance(activity.activityContext);
		DataBean bean = manager.parseBean(body);
		List<DataBean> apps ;
		if (bean != null) {
			apps = bean.getListDataBean("appResource");
			// A null or empty list leaves any earlier newFunctionVo in place.
			if(apps != null && apps.size() > 0){
				activity.newFunctionVo = new NewFunctionVo();
				List<NewFunctionInfo> list = new ArrayList<NewFunctionInfo>();
				for(int i = 0; i < apps.size(); i++){
					NewFunctionInfo info = new NewFunctionInfo();
					// Every endpoint value read below must be non-null, since toString is called
					// on each one directly.
					info.setFuncKey(apps.get(i).getEndpointValue("funcKey").toString());
					info.setFuncName(apps.get(i).getEndpointValue("funcName").toString());
					info.setFuncGroup(apps.get(i).getEndpointValue("funcGroup").toString());
					info.setFuncPath(apps.get(i).getEndpointValue("funcPath").toString());
					info.setPicPath(apps.get(i).getEndpointValue("fileSize").toString());
					info.setVersionPath(apps.get(i).getEndpointValue("versionPath").toString());
					info.setCurrentVersion(apps.get(i).getEndpointValue("currentVersion").toString());
					info.setFileSize(apps.get(i).getEndpointValue("fileSize").toString());
					info.setForceUp(apps.get(i).getEndpointValue("forceUp").toString());
					list.add(info);
				}
				// The list is attached only after every entry is built, in the order the response
				// gave them.
				activity.newFunctionVo.setNewFunctionList(list);
			}
		}
	}
}
