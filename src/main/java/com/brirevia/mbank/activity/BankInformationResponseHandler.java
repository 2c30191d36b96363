/*
 * Receives a page of bank information for BankInformationActivity and, depending on loadType,
 * either appends it to the shown list or replaces both list and adapter. Every callback works on
 * the activity's fields directly, and onFinish closes the request by ending the pull-to-refresh
 * state, dismissing any loader and calling enableProgress.
 */
package com.brirevia.mbank.activity;

import android.content.Context;

import com.alritro.meap.core.dmo.DataBean;
import com.alritro.meap.core.net.http.NSMeapDataBeanHttpResponseHandler;
import com.alritro.meap.core.net.http.request.NSMeapHttpRequest;
import com.brirevia.mbank.adapter.BankInfoAdapter;
import com.brirevia.mbank.entity.BankInforListVo;
import com.brirevia.mbank.entity.BankInforVo;
import com.brirevia.mbank.utils.ServiceRequestManager;
import com.brinevik.utils.MessageUtils;

import org.apache.http.Header;

/**
 * Loads bank information pages into infoList; infoListMsg carries the message that onFinish shows.
 */
final class BankInformationResponseHandler extends
		NSMeapDataBeanHttpResponseHandler
{
	final BankInformationActivity activity;

	BankInformationResponseHandler(BankInformationActivity pBankInformationActivity, 
	                                   NSMeapHttpRequest request, Context context)
	{
		super(request, context);
		this.activity = pBankInformationActivity;
	}

	@Override
	public final void onFailure(Exception e, String responseString)
	{
		super.onFailure(e, responseString);
		activity.infoListMsg = responseString;
	}

	@Override
	public final void onFinish()
	{
		super.onFinish();
		MessageUtils.showMessage(activity.activity, activity.infoListMsg);
		activity.listView.onRefreshComplete();
		if (activity.loader != null)
		{
			activity.loader.dismiss();
		}
		BankInformationActivity.enableProgress(activity);
	}

	@Override
	protected final void onSuccess(int statusCode, Header[] headers,
			Object body)
	{
		super.onSuccess(statusCode, headers, body);
		ServiceRequestManager.getInstance(activity.activity);
		DataBean dataBean = ServiceRequestManager.parseBean(body);
		if (null != dataBean)
		{
			String data = (String) dataBean.getEndpointValue(
					"data");  // 获取报文体中data字段的值
			// A reply with no data field returns early, so infoListMsg keeps whatever it held
			// before this request.
			if (data == null)
			{
				return;
			}
			activity.listVo = activity.gson.fromJson(data,
					BankInforListVo.class);
			activity.infoListMsg = activity.listVo.getRespMsg();
			if (activity.listVo.getBankInfo() != null)
			{
				// loadType 1 appends: items go onto the existing infoList and the current adapter
				// is notified. If fewer than pageSize items arrive, for example 7 with a pageSize
				// of 10, the message becomes the all-loaded text.
				if (activity.loadType == 1)
				{
					for (BankInforVo infoVo : activity.listVo.getBankInfo())
					{
						activity.infoList.add(infoVo);
					}
					if (activity.listVo.getBankInfo().size() < activity.pageSize)
					{
						activity.infoListMsg = "已加载全部数据";
					}
					activity.adapter.notifyDataSetChanged();
				}
				else
				{
					// Any other loadType replaces the list with the new page, builds a fresh
					// adapter around it and clears the message to an empty string.
					activity.infoList = activity.listVo.getBankInfo();
					activity.adapter = new BankInfoAdapter(activity.activity,
							activity.infoList);
					activity.listView.setAdapter(activity.adapter);
					activity.infoListMsg = "";
				}
			}
			else
			{
				activity.infoListMsg = "加载无数据";
			}
		}
	}
}
