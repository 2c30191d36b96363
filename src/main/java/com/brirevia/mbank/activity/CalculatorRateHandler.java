/*
 * Receives the rate query reply posted by CalculatorActivity.initData and unwraps it through
 * ServiceRequestManager. The reply's data string goes to showRates; a reply that does not parse to
 * a DataBean is dropped, and the tables then stay empty.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.utils.ServiceRequestManager;

import org.apache.http.Header;

/**
 * 利率计算器的利率查询应答
 */
final class CalculatorRateHandler extends NSMeapDataBeanHttpResponseHandler {
	final CalculatorActivity activity;

	CalculatorRateHandler(CalculatorActivity activity, NSMeapHttpRequest request, Context context) {
		super(request, context);
		this.activity = activity;
	}

	@Override
	protected final void onSuccess(int httpStatusCode, Header[] headers, Object content) {
		super.onSuccess(httpStatusCode, headers, content);
		DataBean result = ServiceRequestManager.getInstance(activity).parseBean(content);
		if (result != null) {
			activity.showRates((String) result.getEndpointValue("data"));
		}
	}
}
