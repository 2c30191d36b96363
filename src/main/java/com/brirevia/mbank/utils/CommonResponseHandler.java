/*
 * Handles the reply for requestOtpStatus. On success it runs the response through
 * ServiceRequestManager.parseBean, which toasts error codes other than 0 and 104, and then reads
 * the data endpoint; failure and finish go to the MEAP base handler.
 */
package com.brirevia.mbank.utils;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;

import org.apache.http.Header;

/**
 * 通用请求回调处理，仅获取数据内容，不做处理
 */
final class CommonResponseHandler extends
		NSMeapDataBeanHttpResponseHandler {

	final ServiceRequestManager manager;

	public CommonResponseHandler(ServiceRequestManager outer, NSMeapHttpRequest arg0, Context arg1) {
		super(arg0, arg1);
		this.manager = outer;
	}

	@Override
	protected void onSuccess(int statusCode, Header[] headers,
			Object response) {
		super.onSuccess(statusCode, headers, response);
		// Passes the current static activity back in, so the singleton exists before parseBean
		// toasts and the activity stays the same.
		ServiceRequestManager.getInstance(ServiceRequestManager.activity);
		DataBean dataBean = ServiceRequestManager.parseBean(response);
		if (dataBean != null){
			dataBean.getEndpointValue("data");
		}
	}

	@Override
	public void onFailure(Exception arg0, String arg1) {
		super.onFailure(arg0, arg1);
	}

	@Override
	public void onFinish() {
		super.onFinish();
	}

}
