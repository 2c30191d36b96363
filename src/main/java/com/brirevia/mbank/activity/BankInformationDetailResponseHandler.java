/*
 * Handles the HTTP reply for one bank information detail request and fills the owning activity's
 * title, date and content views from it. The MEAP base handler drives the callbacks: onSuccess
 * parses the reply through ServiceRequestManager, onFailure shows the failure text, and onFinish
 * dismisses the activity's loader.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.MessageUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

final class BankInformationDetailResponseHandler extends
		NSMeapDataBeanHttpResponseHandler
{
	final BankInformationDetailActivity activity;

	BankInformationDetailResponseHandler(BankInformationDetailActivity pBankInformationDetailActivity, 
	                                                   NSMeapHttpRequest request, Context context)
	{
		super(request, context);
		this.activity = pBankInformationDetailActivity;
	}

	@Override
	public void onFailure(Exception error, String content)
	{
		super.onFailure(error, content);
		MessageUtils.showMessage(activity.activity, content);
	}

	@Override
	public void onFinish()
	{
		super.onFinish();
		// The loader may not have been created, so it is checked before dismissing.
		if (activity.loader != null)
		{
			activity.loader.dismiss();
		}
	}

	@Override
	protected void onSuccess(int statusCode, Header[] headers,
			Object responseBody)
	{
		super.onSuccess(statusCode, headers, responseBody);
		// The returned instance is not kept; only the call itself is made before the static
		// parseBean.
		ServiceRequestManager.getInstance(activity.activity);
		DataBean dataBean = ServiceRequestManager.parseBean(responseBody);
		if (null != dataBean)
		{
			String data = (String) dataBean.getEndpointValue(
					"data");  // 获取报文体中data字段的值
			try
			{
				// A missing data field becomes an empty JSON object, so getString throws
				// JSONException and the user sees the parse-failure message instead of a null
				// crash.
				JSONObject json = new JSONObject(data == null ? "{}" : data);
				String title = json.getString("contTitle");
				String date = json.getString("sortTime");
				String content = json.getString("contDetail");
				activity.titleView.setText(title);
				activity.dateView.setText(date);
				activity.contentView.setText(content);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				MessageUtils.showMessage(activity.activity, "数据解析失败");
			}
		}
	}
}
